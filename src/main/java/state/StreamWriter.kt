/*
 * Wraps the output stream that bytes are written to.
 */
package state

import java.io.OutputStream

class StreamWriter(@JvmField val output: OutputStream)
