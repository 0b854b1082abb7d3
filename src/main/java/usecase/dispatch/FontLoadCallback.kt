/*
 * Each outcome is delivered before the shutdown, so once the executor terminates the result is
 * already with init.
 */
package usecase.dispatch

import com.bumptech.glide.c_2
import java.util.concurrent.ThreadPoolExecutor

/** Hands the loaded font or the failure on to [init], then shuts [executor] down. */
class FontLoadCallback(private val init: c_2, private val executor: ThreadPoolExecutor) {
    fun onLoaded(font: ByteArray) {
        init.s(font)
        executor.shutdown()
    }

    fun onFailed(throwable: Throwable) {
        init.r(throwable)
        executor.shutdown()
    }
}
