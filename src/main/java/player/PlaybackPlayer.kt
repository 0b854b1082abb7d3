/*
 * What queue tracking reads from a player: its period uids and the current index.
 */
package player

interface PlaybackPlayer {
    val periodUids: List<Any>
    val currentPeriodIndex: Int
}
