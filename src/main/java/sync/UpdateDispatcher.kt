/*
 * Holds a listener told either of a list of updates, possibly null, or of an error.
 */
package sync

class UpdateDispatcher(@JvmField val listener: Listener) {
    interface Listener {
        fun onResult(updates: List<*>?)
        fun onError(error: Throwable)
    }
}
