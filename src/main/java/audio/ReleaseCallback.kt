/*
 * Callback with a single method, called once an audio track's release is done.
 */
package audio

/** Told on the playback thread that an audio track was released. */
fun interface ReleaseCallback {
    fun onReleased()
}
