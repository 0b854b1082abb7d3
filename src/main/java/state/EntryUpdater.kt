/*
 * Updater whose holder carries an untyped target that may be null.
 */
package state

class EntryUpdater(@JvmField val holder: Holder) {
    class Holder(@JvmField val target: Any?)
}
