/*
 * Checks that classify gives each use case its type.
 */
package usecase

import camera.ImageCaptureUseCase
import camera.PreviewUseCase
import camera.UseCase
import org.junit.Assert.assertEquals
import org.junit.Test
import streamsharing.StreamSharingUseCase
import usecase.UseCaseType.*

class UseCaseMapperTest {
    @Test
    fun classifiesEachUseCase() {
        val useCases = listOf(
            PreviewUseCase(), ImageCaptureUseCase(), UseCase(true), StreamSharingUseCase(true), StreamSharingUseCase(), UseCase()
        )
        // Recording video outranks the class: UseCase(true) and StreamSharingUseCase(true) both
        // give VIDEO_CAPTURE, while a plain UseCase gives UNDEFINED.
        assertEquals(
            listOf(PREVIEW, IMAGE_CAPTURE, VIDEO_CAPTURE, VIDEO_CAPTURE, STREAM_SHARING, UNDEFINED),
            useCases.map { UseCaseMapper.classify(it) }
        )
    }
}
