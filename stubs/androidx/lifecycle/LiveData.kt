// Stand-in for androidx.lifecycle's Observer and LiveData: keeps observers, delivers nothing.
package androidx.lifecycle

fun interface Observer<T> {
    fun onChanged(value: T)
}

open class LiveData<T> {
    private val observers = LinkedHashSet<Observer<in T>>()

    /**
     * No main-thread check, unlike androidx, which throws.
     */
    fun observeForever(observer: Observer<in T>) {
        observers.add(observer)
    }

    fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)
    }

    fun hasObservers(): Boolean = observers.isNotEmpty()
}
