/*
 * Mutable slot for one period's uid, overwritten by each current-period lookup.
 */
package player

class TimelinePeriod {
    @JvmField var uid: Any? = null
}
