/*
 * Surface processor owning a renderer, with a released flag that starts false.
 */
package processing

class SurfaceProcessor(@JvmField val renderer: OpenGlRenderer = OpenGlRenderer()) {
    @JvmField var released = false
}
