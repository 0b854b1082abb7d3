/*
 * Releases audio tracks on one shared single-thread executor, made lazily under a lock, and counts
 * releases still pending.
 */
package sink

import android.media.AudioTrack
import android.os.Handler
import audio.ReleaseCallback
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import usecase.dispatch.DispatchRunnable

class AudioSinkImpl {
    companion object {
        /**
         * Guards the executor field and the count together; holding it stalls new releases.
         */
        @JvmField val releaseLock = Any()
        @JvmField var pendingReleaseCount = 0
        @JvmField var releaseExecutor: ExecutorService? = null

        /** Releases [track] off the playback thread, then posts [callback] to [handler]. */
        @JvmStatic
        fun releaseAudioTrackAsync(track: AudioTrack, handler: Handler, callback: ReleaseCallback) {
            synchronized(releaseLock) {
                // One thread runs releases in submission order; a null field makes a fresh
                // executor.
                val executor = releaseExecutor ?: Executors.newSingleThreadExecutor().also { releaseExecutor = it }
                // Raised before the task is queued, so a release that starts at once is already
                // counted.
                pendingReleaseCount++
                executor.execute(DispatchRunnable(track, handler, callback, 9))
            }
        }
    }
}
