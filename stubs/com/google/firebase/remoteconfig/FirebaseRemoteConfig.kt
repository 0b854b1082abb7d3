// Stand-in for Firebase's FirebaseRemoteConfig: keeps what it was given.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig {
    val received = ArrayList<Any?>()
}
