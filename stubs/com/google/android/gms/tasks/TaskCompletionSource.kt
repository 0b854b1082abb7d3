// Stand-in for Play services' TaskCompletionSource: its task is a CompletableFuture.
package com.google.android.gms.tasks

import java.util.concurrent.CompletableFuture

class TaskCompletionSource<T> {
    val task = CompletableFuture<T>()

    /**
     * Repeat calls are ignored; Play services throws.
     */
    fun setResult(result: T) {
        task.complete(result)
    }
}
