/*
 * Pairs an entry id with a value that may be null.
 */
package state

class EntryData(private val id: Any?, private val value: Any?) {
    fun valueOrNull(): Any? = value

    fun entryId(): Any? = id
}
