/*
 * Drains result slots from inbox until the channel closes, reporting each slot's timings to
 * onMatch first. Slots flagged again are dropped, slots with an error are recorded in results, and
 * the rest go to onStore, whose success adds the index to completedIds.
 */
package app.download

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.ensureActive

internal class CacheRefreshJob(
    private val inbox: ReceiveChannel<Slot<Any?, Any?>>,
    private val onMatch: suspend (Any?, resolveMs: Long, matchMs: Long) -> Unit,
    private val results: ConcurrentHashMap<Int, TrackFailure>,
    private val onStore: suspend (Any?, Any?) -> Unit,
    private val completedIds: ConcurrentHashMap.KeySetView<Int, Boolean>,
) {
    suspend fun CoroutineScope.runRefreshing() {
        while (true) {
            coroutineContext.ensureActive()
            // The timer spans the wait inside receiveCatching, so matchMs measures time spent
            // waiting for a slot, not time spent in onMatch.
            val matchStart = System.nanoTime()
            // A closed and drained channel gives a failed result whose getOrNull is null, which
            // ends the loop.
            val slot = inbox.receiveCatching().getOrNull() ?: break
            val matchMs = LibraryLoader.elapsedMillis(matchStart)
            onMatch(slot.item, slot.resolveMs, matchMs)
            if (slot.again) continue
            val resolved = slot.value
            val err = slot.error
            if (err != null) {
                results[slot.index] = TrackFailure(slot.item, err, slot.fatal)
                continue
            }
            try {
                onStore(slot.item, resolved)
                completedIds.add(slot.index)
            } catch (ce: CancellationException) {
                throw ce
            } catch (skip: SkipTrackException) {
                // Skipped tracks are neither recorded as failed nor as completed.
            } catch (df: DownloadFailedException) {
                results[slot.index] = TrackFailure(slot.item, df.message ?: "Can't download this", true)
            } catch (t: Throwable) {
                results[slot.index] = TrackFailure(slot.item, t.message ?: t.javaClass.simpleName, false)
            }
        }
    }
}
