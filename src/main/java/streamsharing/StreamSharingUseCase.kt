/*
 * Stream sharing use case; recordsVideo is false unless passed true.
 */
package streamsharing

import camera.UseCase

class StreamSharingUseCase(recordsVideo: Boolean = false) : UseCase(recordsVideo)
