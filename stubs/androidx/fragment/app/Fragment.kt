// Stand-ins for androidx.fragment's fragment, operation (K0_2), effect (e_2), record (n_2).
package androidx.fragment.app

import android.app.SharedElementCallback

open class Fragment {
    open fun getEnterTransitionCallback(): SharedElementCallback? = null
}

class K0_2(val c: Fragment) {
    val completedEffects = ArrayList<Any>()

    fun c(effect: Any) {
        completedEffects.add(effect)
    }
}

class e_2(val c: Info) {
    class Info(val a: K0_2)
}

/** A back-stack record; o tells whether it is a pop. */
class n_2(val o: Boolean)
