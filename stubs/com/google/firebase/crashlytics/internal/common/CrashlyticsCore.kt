// Stand-in for Crashlytics' CrashlyticsCore (static i): keeps the events.
package com.google.firebase.crashlytics.internal.common

class CrashlyticsCore {
    val events = ArrayList<Pair<Throwable, Map<String?, String?>>>()

    companion object {
        fun i(self: CrashlyticsCore, event: Throwable, keys: Map<String?, String?>) {
            self.events.add(event to keys)
        }
    }
}
