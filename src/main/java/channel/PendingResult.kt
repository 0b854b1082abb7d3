/*
 * Single-method callback that receives a call's result, which may be null.
 */
package channel

fun interface PendingResult {
    fun success(result: Any?)
}
