// Stand-ins for Firebase Performance's SessionManager (static a) and PerfSession.
package com.google.firebase.perf.session

import android.content.Context

class PerfSession

class SessionManager {
    var gaugeContext: Context? = null
    var gaugeSession: PerfSession? = null

    companion object {
        fun a(self: SessionManager, context: Context, session: PerfSession) {
            self.gaugeContext = context
            self.gaugeSession = session
        }
    }
}
