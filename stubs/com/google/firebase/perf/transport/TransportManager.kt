// Stand-in for Firebase Performance's TransportManager (static f, c, d): keeps what it is to log.
package com.google.firebase.perf.transport

import com.google.firebase.perf.v1.*

class TransportManager {
    val logged = ArrayList<Pair<Any, ApplicationProcessState>>()

    companion object {
        fun f(self: TransportManager, metric: GaugeMetric, state: ApplicationProcessState) {
            self.logged.add(metric to state)
        }

        fun c(self: TransportManager, metric: TraceMetric, state: ApplicationProcessState) {
            self.logged.add(metric to state)
        }

        fun d(self: TransportManager, metric: NetworkRequestMetric, state: ApplicationProcessState) {
            self.logged.add(metric to state)
        }
    }
}
