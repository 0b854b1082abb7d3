/*
 * Collects items in order, then hands out a frozen copy that later adds leave unchanged.
 */
package collect

class ListBuilder {
    private val items = ArrayList<Any?>()

    fun add(item: Any?): ListBuilder = apply { items.add(item) }

    fun build(): FrozenList = FrozenList.copyOf(items)
}
