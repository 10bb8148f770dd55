package app.actions

import app.data.Song
import kotlinx.coroutines.CoroutineScope

/**
 * The end of a smart-shuffle pass, run on the main thread: the [ordered] songs become the queue
 * and play. [tracks] are the songs the bag was drawn from; [label] is not used.
 */
@Suppress("UNUSED_PARAMETER")
fun TrackListUpdater(
    queue: QueueController,
    ordered: List<Song>,
    tracks: List<Song>,
    label: String?,
): suspend CoroutineScope.() -> Unit = { queue.setQueue(0, ordered, true) }
