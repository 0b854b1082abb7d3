// Stand-in for FlutterFire's messaging plugin (static p).
package io.flutter.plugins.firebase.messaging

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseMessagingPlugin {
    val received = ArrayList<Any?>()

    companion object {
        fun p(self: FlutterFirebaseMessagingPlugin, data: Map<String?, Any?>, source: TaskCompletionSource<Void?>) {
            self.received.add(data)
            source.setResult(null)
        }
    }
}
