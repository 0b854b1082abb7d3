// Stand-in for the processors' OpenGL renderer: no GL, it keeps its set-up.
package processing

import camera.RenderRequest

class OpenGlRenderer {
    var request: RenderRequest? = null

    fun init(request: RenderRequest) {
        check(this.request == null) { "OpenGlRenderer is already initialized" }
        this.request = request
    }
}
