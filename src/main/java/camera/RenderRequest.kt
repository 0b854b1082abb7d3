/*
 * A render request with no data; only its identity travels along.
 */
package camera

class RenderRequest
