/*
 * Listener whose collector pairs a queue tracker with a player, null until set.
 */
package exo

import player.PlaybackPlayer
import tracking.QueueTracker

class PlayerListener(@JvmField val collector: Collector) {
    class Collector(@JvmField val tracker: QueueTracker?) {
        @JvmField var player: PlaybackPlayer? = null
    }
}
