/*
 * Looks up the device's emoji font provider and builds a loader that reads from its content URI.
 */
package fonts

import android.content.Context
import android.content.Intent
import android.net.Uri
import usecase.dispatch.FontMetadataLoader

class DefaultFontConfig private constructor(@JvmField val metadataLoader: FontMetadataLoader) {
    companion object {
        /** The config for the device's emoji font provider, or null when it has none. */
        @JvmStatic
        fun create(context: Context): DefaultFontConfig? {
            // Of all providers answering the emoji-font action, only the first listed is used.
            val provider = context.packageManager
                .queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
                .firstOrNull()?.providerInfo ?: return null
            return DefaultFontConfig(FontMetadataLoader(context, Uri.parse("content://" + provider.authority)))
        }
    }
}
