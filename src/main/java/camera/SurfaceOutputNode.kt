/*
 * Copies one map entry into an edge's outputs, replacing any value under that key.
 */
package camera

import processing.OutputEdge

class SurfaceOutputNode {
    fun sendOutput(edge: OutputEdge, entry: Map.Entry<*, *>) {
        edge.outputs[entry.key] = entry.value
    }
}
