// Stand-in for FlutterFire's analytics plugin (static e).
package io.flutter.plugins.firebase.analytics

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseAnalyticsPlugin {
    val received = ArrayList<Any?>()

    companion object {
        fun e(self: FlutterFirebaseAnalyticsPlugin, activityName: String, source: TaskCompletionSource<Void?>) {
            self.received.add(activityName)
            source.setResult(null)
        }
    }
}
