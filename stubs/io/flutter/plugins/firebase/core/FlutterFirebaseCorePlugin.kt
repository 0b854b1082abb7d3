// Stand-in for FlutterFire's core plugin (static n).
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp

class FlutterFirebaseCorePlugin {
    val received = ArrayList<Any?>()

    companion object {
        fun n(self: FlutterFirebaseCorePlugin, app: FirebaseApp, source: TaskCompletionSource<Void?>) {
            self.received.add(app)
            source.setResult(null)
        }
    }
}
