/*
 * Lets a type hand out the LiveData that observers attach to.
 */
package camera

import androidx.lifecycle.LiveData

interface LiveDataHolder {
    fun liveData(): LiveData<Any>
}
