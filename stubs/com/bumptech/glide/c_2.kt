// Stand-in for the font loader callback c_2 that the caller hands in.
package com.bumptech.glide

interface c_2 {
    /** The font failed to load. */
    fun r(throwable: Throwable)

    /** The font's bytes were loaded. */
    fun s(font: ByteArray)
}
