/*
 * A named flavor owning one LiveData; the name may be null and need not be unique.
 */
package sync

import androidx.lifecycle.LiveData
import camera.LiveDataHolder

class SyncFlavor(private val name: String?) : LiveDataHolder {
    private val liveData = LiveData<Any>()

    fun flavorName(): String? = name

    override fun liveData(): LiveData<Any> = liveData
}
