/*
 * Edge whose outputs map is filled by nodes; keys and values may be null.
 */
package processing

class OutputEdge {
    @JvmField val outputs = HashMap<Any?, Any?>()
}
