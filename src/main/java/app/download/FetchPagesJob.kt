/*
 * Fans items out to worker coroutines and collects the outcome for each index. An unlimited input
 * channel of index and item pairs is shared by IndexedSender and the ResultSender workers. A
 * bounded output channel is read by CacheRefreshJob tasks, which share the completed set and the
 * failures map.
 */
package app.download

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class FetchPagesJob(
    private val bufferSize: Int,
    private val workerCount: Int,
    private val taskCount: Int,
    private val items: List<Any?>,
    private val processor: suspend (Any?) -> Any?,
    private val onItem: suspend (item: Any?, result: Any?) -> Unit,
    private val onTiming: suspend (item: Any?, resolveMs: Long, waitMs: Long) -> Unit,
) {
    suspend fun run(scope: CoroutineScope): Pair<List<Any?>, List<TrackFailure>> {
        val input = Channel<Pair<Int, Any?>>(Channel.UNLIMITED)
        // Capacity is at least 1, so a zero or negative bufferSize still gives a buffered channel.
        val output = Channel<Slot<Any?, Any?>>(bufferSize.coerceAtLeast(1))
        val workers = ArrayList(List(workerCount.coerceAtLeast(1)) {
            scope.launch(Dispatchers.IO) {
                with(ResultSender(input, processor, output)) { runSending() }
            }
        })
        scope.launch(Dispatchers.IO) {
            IndexedSender(ArrayList(items), input, workers, output).run()
        }

        val completed = ConcurrentHashMap.newKeySet<Int>()
        val failures = ConcurrentHashMap<Int, TrackFailure>()
        (0 until taskCount.coerceAtLeast(1)).map {
            scope.async(Dispatchers.IO) {
                with(CacheRefreshJob(output, onTiming, failures, onItem, completed)) { runRefreshing() }
            }
        }.awaitAll()

        // Both lists keep item order: with items a, b and c and indices 0 and 2 completed, kept is
        // a and c.
        val kept = items.filterIndexed { index, _ -> completed.contains(index) }
        val trackFailures = items.indices.mapNotNull { index -> failures[index] }
        return Pair(kept, trackFailures)
    }
}
