// Stand-ins for Firebase Performance's metrics and ApplicationProcessState.
package com.google.firebase.perf.v1

class GaugeMetric

class TraceMetric

class NetworkRequestMetric

enum class ApplicationProcessState { FOREGROUND, BACKGROUND }
