/*
 * Entries point at a registry, which copies its store's cache into saved items only while marked
 * dirty.
 */
package state

class StateEntry(@JvmField val registry: StateRegistry) {
    @JvmField var key: String? = null
}

class StateRegistry(@JvmField val store: StateStore) {
    @JvmField var dirty = false

    /** Saves the cached items to the store when dirty. */
    fun refresh() {
        if (dirty) {
            // Overwrites saved values sharing a key and keeps saved keys that the cache lacks.
            store.saved.putAll(store.cache.items)
            dirty = false
        }
    }
}

class StateStore {
    @JvmField val cache = Cache()
    @JvmField val saved = HashMap<Any?, Any>()

    class Cache {
        @JvmField val items = HashMap<Any?, Any>()
    }
}
