/*
 * Treats a use case as video capture exactly when its recordsVideo flag is set.
 */
package video

import camera.UseCase

object VideoCaptureUtil {
    @JvmStatic
    fun isVideoCapture(useCase: UseCase): Boolean = useCase.recordsVideo
}
