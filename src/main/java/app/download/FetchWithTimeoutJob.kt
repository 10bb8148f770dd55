package app.download

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Runs [block] interruptibly and throws a [RequestTimeoutException] with [message]
 * if it doesn't finish within [timeoutMillis].
 */
class FetchWithTimeoutJob(
    private val timeoutMillis: Long,
    private val message: String,
    private val block: () -> Any,
) {
    suspend fun run(): Any = try {
        withTimeout(timeoutMillis) {
            InnerFetchJob(block).run()
        }
    } catch (e: TimeoutCancellationException) {
        throw RequestTimeoutException(message)
    }
}
