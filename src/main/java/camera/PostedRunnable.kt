/*
 * Runnable that acts only for kind 28, handing its receiver the release notice; other kinds do
 * nothing.
 */
package camera

import audio.ReleaseCallback

/**
 * Runs one of several tasks posted to a handler, selected by [kind].
 */
class PostedRunnable(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // Throws if the receiver is null or not a ReleaseCallback.
            28 -> (receiver as ReleaseCallback).onReleased()
        }
    }
}
