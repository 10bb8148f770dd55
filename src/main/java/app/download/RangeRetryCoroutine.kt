/*
 * Binds chunkIndex into downloadRange, giving a callback that takes only start and end.
 */
package app.download

internal fun rangeRetry(
    downloadRange: suspend (Int, Long, Long) -> Unit,
    chunkIndex: Int
): suspend (Long, Long) -> Unit = { start, end -> downloadRange(chunkIndex, start, end) }
