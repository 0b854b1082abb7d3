/*
 * Base camera use case, plus preview and image capture kinds that never record video.
 */
package camera

/** A camera use case; [recordsVideo] marks one that records video. */
open class UseCase(@JvmField val recordsVideo: Boolean = false)

class PreviewUseCase : UseCase()

class ImageCaptureUseCase : UseCase()
