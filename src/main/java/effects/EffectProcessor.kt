/*
 * Effect processor owning a renderer, with a flag that marks it released.
 */
package effects

import processing.OpenGlRenderer

class EffectProcessor(@JvmField val renderer: OpenGlRenderer = OpenGlRenderer()) {
    @JvmField var released = false
}
