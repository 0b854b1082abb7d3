// Stand-ins for FlutterFire's performance plugin (static g, d) and HttpMetricOptions.
package io.flutter.plugins.firebase.performance

import channel.PendingResult

class HttpMetricOptions

class FlutterFirebasePerformancePlugin {
    val received = ArrayList<Any?>()

    companion object {
        fun g(traceName: String, result: PendingResult, self: FlutterFirebasePerformancePlugin) {
            self.received.add(traceName)
            result.success(null)
        }

        fun d(options: HttpMetricOptions, result: PendingResult, self: FlutterFirebasePerformancePlugin) {
            self.received.add(options)
            result.success(null)
        }
    }
}
