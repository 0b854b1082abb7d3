// Stand-ins for Remote Config's ConfigContainer and ConfigGetParameterHandler (static a).
package com.google.firebase.remoteconfig.internal

import com.google.android.gms.common.util.BiConsumer

class ConfigContainer

class ConfigGetParameterHandler {
    companion object {
        /** Tells [listener] that parameter [key] was read from [container]. */
        fun a(listener: BiConsumer<String, ConfigContainer>, key: String, container: ConfigContainer) {
            listener.accept(key, container)
        }
    }
}
