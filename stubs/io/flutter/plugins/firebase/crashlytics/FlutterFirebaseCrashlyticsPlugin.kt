// Stand-in for FlutterFire's Crashlytics plugin (static d, a).
package io.flutter.plugins.firebase.crashlytics

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp

class FlutterFirebaseCrashlyticsPlugin {
    val received = ArrayList<Any?>()

    companion object {
        fun d(self: FlutterFirebaseCrashlyticsPlugin, call: Map<String?, Any?>, source: TaskCompletionSource<Void?>) {
            self.received.add(call)
            source.setResult(null)
        }

        fun a(self: FlutterFirebaseCrashlyticsPlugin, source: TaskCompletionSource<Void?>, app: FirebaseApp) {
            self.received.add(app)
            source.setResult(null)
        }
    }
}
