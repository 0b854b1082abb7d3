/*
 * Holds only the Context from which the emoji font is looked up.
 */
package emoji

import android.content.Context

class BackgroundFontLoader(@JvmField val context: Context)
