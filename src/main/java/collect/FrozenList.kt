/*
 * Read-only list that snapshots a collection, so later changes to the source never show.
 */
package collect

class FrozenList private constructor(items: List<Any?>) : List<Any?> by items {
    companion object {
        @JvmStatic
        fun copyOf(items: Collection<*>): FrozenList = FrozenList(items.toList())
    }
}
