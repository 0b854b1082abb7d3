/*
 * Sorts a camera UseCase into a UseCaseType by testing its kind in a fixed order.
 */
package usecase

import camera.ImageCaptureUseCase
import camera.PreviewUseCase
import camera.UseCase
import streamsharing.StreamSharingUseCase
import video.VideoCaptureUtil

internal object UseCaseMapper {

    @JvmStatic
    fun classify(useCase: UseCase): UseCaseType = when (useCase) {
        is PreviewUseCase -> UseCaseType.PREVIEW
        is ImageCaptureUseCase -> UseCaseType.IMAGE_CAPTURE
        else -> when {
            // This test runs before the stream-sharing one, so a use case that passes both is
            // classed VIDEO_CAPTURE.
            VideoCaptureUtil.isVideoCapture(useCase) -> UseCaseType.VIDEO_CAPTURE
            useCase is StreamSharingUseCase -> UseCaseType.STREAM_SHARING
            else -> UseCaseType.UNDEFINED
        }
    }

}
