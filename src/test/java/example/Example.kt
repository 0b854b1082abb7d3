/*
 * Demo that prints how each use case is classified, then runs DispatchRunnable for update delivery
 * and for writing bytes to a stream.
 */
package example

import camera.ImageCaptureUseCase
import camera.PreviewUseCase
import camera.UseCase
import java.io.ByteArrayOutputStream
import state.StreamWriter
import streamsharing.StreamSharingUseCase
import sync.UpdateDispatcher
import usecase.UseCaseMapper
import usecase.dispatch.DispatchRunnable

fun main() {
    // Covers both subclasses, stream sharing with and without video, and a bare base use case.
    for (useCase in listOf(PreviewUseCase(), ImageCaptureUseCase(), StreamSharingUseCase(), StreamSharingUseCase(true), UseCase())) {
        println("${useCase.javaClass.simpleName}, records video ${useCase.recordsVideo}: ${UseCaseMapper.classify(useCase)}")
    }
    val dispatcher = UpdateDispatcher(object : UpdateDispatcher.Listener {
        override fun onResult(updates: List<*>?) = println("kind 1, result: $updates")
        override fun onError(error: Throwable) = println("kind 1, error: ${error.message}")
    })
    // A null first argument sends the updates to onResult; an exception there goes to onError
    // instead.
    DispatchRunnable(null, dispatcher, listOf("update 1"), 1).run()
    DispatchRunnable(IllegalStateException("sync failed"), dispatcher, null, 1).run()
    val output = ByteArrayOutputStream()
    // Kind 19 writes the bytes; toString decodes them with the default charset, printing hello.
    DispatchRunnable(StreamWriter(output), "hello".toByteArray(), null, 19).run()
    println("kind 19, written: $output")
}
