/*
 * Tracks a queue of period ids, the playing, reading and current ones, and the timeline holding
 * each. findCurrentPeriod writes the player's current uid into the shared period, then matches it.
 */
package tracking

import collect.FrozenList
import player.PlaybackPlayer
import player.TimelinePeriod
import source.PeriodId

class QueueTracker {
    @JvmField var queue: FrozenList = FrozenList.copyOf(emptyList<Any>())
    @JvmField var playingPeriod: PeriodId? = null
    @JvmField var readingPeriod: PeriodId? = null
    @JvmField var currentPeriod: PeriodId? = null
    @JvmField val period = TimelinePeriod()
    @JvmField var timelines: Map<PeriodId, List<Any>> = emptyMap()

    /** Maps each tracked period that [timeline] holds to it, dropping the earlier mapping. */
    fun updateTimelines(timeline: List<Any>) {
        // Non-PeriodId queue items are skipped and duplicates collapse into one key; queue a, b, c
        // with timeline [a, b] maps only a and b.
        timelines = (queue.filterIsInstance<PeriodId>() + listOfNotNull(playingPeriod, readingPeriod, currentPeriod))
            .filter { it.uid in timeline }
            .associateWith { timeline }
    }

    companion object {
        @JvmStatic
        fun findCurrentPeriod(
            player: PlaybackPlayer,
            queue: FrozenList,
            playingPeriod: PeriodId?,
            period: TimelinePeriod,
        ): PeriodId? {
            // An index outside the uid list gives a null uid.
            period.uid = player.periodUids.getOrNull(player.currentPeriodIndex)
            // A queue match wins; the playing period counts only when the queue is empty, so a
            // non-empty queue without a match gives null.
            return queue.firstOrNull { (it as PeriodId).uid == period.uid } as PeriodId?
                ?: playingPeriod?.takeIf { queue.isEmpty() && it.uid == period.uid }
        }
    }
}
