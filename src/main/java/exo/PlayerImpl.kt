/*
 * currentTimeline returns the very list passed in as period uids, not a copy.
 */
package exo

import player.PlaybackPlayer

/** Holds the player's timeline and position; plays nothing. */
class PlayerImpl(override val periodUids: List<Any>, override val currentPeriodIndex: Int) : PlaybackPlayer {
    fun currentTimeline(): List<Any> = periodUids
}
