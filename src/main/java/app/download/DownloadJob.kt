/*
 * Runs one audio download while a stall watchdog runs beside it in the caller's scope. One segment
 * goes through a single download and any other count goes through downloadWithRetries. Both paths
 * stamp lastByteTime and report progress through the worker on each callback. The watchdog and the
 * download share the stalled flag and lastByteTime, so a stall makes isCancelled true, and a
 * cancellation raised while stalled comes out as RequestTimeoutException.
 */
package app.download

import app.config.DownloadOptions
import app.data.LinkEntity
import com.lansafen.music.download.DownloadWorker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class DownloadJob(
    private val segments: List<*>,
    private val downloader: SegmentDownloader,
    private val request: AudioTarget,
    private val outputFile: File,
    private val stalled: AtomicBoolean,
    private val lastByteTime: AtomicLong,
    private val track: LinkEntity,
    private val worker: DownloadWorker,
    private val options: DownloadOptions,
    private val attempts: AtomicInteger,
) {
    suspend fun run(scope: CoroutineScope): Any? {
        val watchdog = scope.launch { StallWatchdog(
            stalled = stalled,
            lastByteTime = lastByteTime,
            track = track,
        ).watch(this) }
        return try {
            // Lets the downloader see that the worker was stopped or that the watchdog flagged a
            // stall.
            val isCancelled = { worker.isStopped || stalled.get() }
            // A count of zero takes the segmented path too.
            if (segments.size == 1) {
                // The timestamp is set before reporting, so each received chunk restarts the
                // watchdog's 60-second idle count.
                downloader.download(request.url, outputFile, isCancelled, forceHttp1 = true) { received: Long ->
                    lastByteTime.set(System.currentTimeMillis())
                    worker.reportProgress(track, request, options, attempts, received)
                }
            } else {
                val onProgress: suspend (Long) -> Unit = { received ->
                    lastByteTime.set(System.currentTimeMillis())
                    worker.reportProgress(track, request, options, attempts, received)
                }
                // The call returns only after every child coroutine started inside has finished.
                coroutineScope {
                    downloader.downloadWithRetries(segments, isCancelled, onProgress)
                }
            }
        } catch (e: CancellationException) {
            // A cancellation caused by the watchdog is reported as a stall.
            if (stalled.get()) throw RequestTimeoutException("No data for 60 seconds. Tap retry.", null)
            // A cancellation without a stall is rethrown unchanged.
            throw e
        } finally {
            // Runs on success, failure and cancellation, so the watchdog never outlives this
            // download.
            watchdog.cancel()
        }
    }
}
