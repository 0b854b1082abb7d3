// Stand-in for FlutterFire's Remote Config plugin (static i, f).
package io.flutter.plugins.firebase.firebaseremoteconfig

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseRemoteConfigPlugin {
    val received = ArrayList<Any?>()

    companion object {
        fun i(values: Map<String?, Map<String?, Any?>?>, config: FirebaseRemoteConfig, source: TaskCompletionSource<Void?>) {
            config.received.add(values)
            source.setResult(null)
        }

        fun f(app: FirebaseApp, self: FirebaseRemoteConfigPlugin, source: TaskCompletionSource<Void?>) {
            self.received.add(app)
            source.setResult(null)
        }
    }
}
