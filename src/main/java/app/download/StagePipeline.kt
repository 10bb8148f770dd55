package app.download

import kotlinx.coroutines.coroutineScope

/**
 * The worker's two stages over a batch: [resolvers] coroutines resolve items in [order], at most
 * [buffer] resolved items wait, and [tracks] coroutines fetch them. A resolve failure goes through
 * [onResolveFailure], which throws: SkipTrackException leaves the item for a later batch, any
 * other error is recorded as the item's failure.
 */
object StagePipeline {
    suspend fun <T, R> run(
        items: List<T>,
        tracks: Int,
        buffer: Int,
        resolvers: Int,
        order: (T) -> Int,
        fast: (T) -> Boolean,
        resolve: suspend (T) -> R,
        onResolveFailure: suspend (T, Throwable) -> Nothing,
        fetch: suspend (T, R) -> Unit,
        onDone: (T) -> Unit,
    ): Pair<List<Any?>, List<TrackFailure>> = coroutineScope {
        @Suppress("UNCHECKED_CAST")
        FetchPagesJob(
            buffer, resolvers, tracks, items.sortedBy(order),
            processor = { item ->
                try {
                    resolve(item as T)
                } catch (e: Throwable) {
                    onResolveFailure(item as T, e)
                }
            },
            onItem = { item, stream ->
                fetch(item as T, stream as R)
                onDone(item)
            },
            onTiming = { _, _, _ -> },
        ).run(this)
    }
}
