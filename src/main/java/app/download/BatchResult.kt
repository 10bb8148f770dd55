package app.download

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/** What a batch left aside, what it produced and what failed. */
data class BatchResult<T, R>(val skipped: List<T>, val results: List<R>, val failures: List<StageFailure<T>>)

/** An item that failed; a permanent failure is not worth another try. */
data class StageFailure<T>(val item: T, val error: Throwable, val permanent: Boolean)

/**
 * Runs [process] over [items] on [workers] coroutines, each item up to [maxAttempts] times within
 * [timeoutSeconds] an attempt. [onError] hears every failed attempt and answers whether the failure
 * is permanent; [onProgress] hears each finished item with the count done so far and the total.
 */
internal suspend fun <T, R> runStage(
    maxAttempts: Int,
    timeoutSeconds: Int,
    workers: Int,
    items: List<T>,
    process: suspend (T) -> R,
    onProgress: suspend (Int, Int, T) -> Unit,
    onError: suspend (T, Throwable) -> Boolean,
): Pair<List<R>, List<StageFailure<T>>> = coroutineScope {
    val queue = ConcurrentLinkedQueue(items)
    val results = ConcurrentLinkedQueue<R>()
    val failures = ConcurrentLinkedQueue<StageFailure<T>>()
    val done = AtomicInteger()
    repeat(workers.coerceIn(1, items.size.coerceAtLeast(1))) {
        launch {
            while (true) {
                val item = queue.poll() ?: break
                var attempt = 0
                while (true) {
                    try {
                        results.add(withTimeout(timeoutSeconds * 1000L) { process(item) })
                        break
                    } catch (e: Throwable) {
                        if (e is CancellationException && e !is kotlinx.coroutines.TimeoutCancellationException) throw e
                        val permanent = onError(item, e)
                        if (permanent || ++attempt >= maxAttempts) {
                            failures.add(StageFailure(item, e, permanent))
                            break
                        }
                    }
                }
                onProgress(done.incrementAndGet(), items.size, item)
            }
        }
    }
    Pair(results.toList(), failures.toList())
}

/** Waits [timeoutMs] unless [finished] is set first; then marks [timedOut] and runs [onTimeout]. */
class TimeoutWatchdog(
    private val timeoutMs: Long,
    private val finished: AtomicBoolean,
    private val timedOut: AtomicBoolean,
    private val onTimeout: () -> Any?,
) : Runnable {
    override fun run() {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!finished.get()) {
            val left = deadline - System.currentTimeMillis()
            if (left <= 0) {
                timedOut.set(true)
                onTimeout()
                return
            }
            try {
                Thread.sleep(minOf(left, 250L))
            } catch (_: InterruptedException) {
                return
            }
        }
    }
}
