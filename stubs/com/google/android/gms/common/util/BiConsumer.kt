// Stand-in for Play services' BiConsumer.
package com.google.android.gms.common.util

fun interface BiConsumer<T, U> {
    fun accept(t: T, u: U)
}
