/*
 * Reads every byte from the provider URI on a background executor and reports them, or any
 * failure, to a FontLoadCallback.
 */
package usecase.dispatch

import android.content.Context
import android.net.Uri
import java.util.concurrent.Executor

/** Reads the emoji font from its provider on [executor]. */
class FontMetadataLoader(private val context: Context, private val uri: Uri) {
    @JvmField val lock = Any()
    @JvmField var executor: Executor? = null

    fun load(callback: FontLoadCallback) {
        // The executor must be set before load; only reading it is locked, and a null field throws
        // on the caller.
        synchronized(lock) { executor!! }.execute {
            try {
                // A null stream throws inside the try, so it reaches onFailed.
                callback.onLoaded(context.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
            } catch (t: Throwable) {
                callback.onFailed(t)
            }
        }
    }
}
