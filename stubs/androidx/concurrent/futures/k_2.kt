// Stand-in for androidx.concurrent.futures' completer: a CompletableFuture.
package androidx.concurrent.futures

import java.util.concurrent.CompletableFuture

class k_2 : CompletableFuture<Any?>() {
    fun a(value: Any?): Boolean = complete(value)

    fun b(throwable: Throwable): Boolean = completeExceptionally(throwable)
}
