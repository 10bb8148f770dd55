/*
 * Pulls byte ranges from a channel and passes each one to SegmentDownloader.downloadWithResume.
 * Every range gets a new ProgressReporterJob, but all of them share one AtomicLong byte counter.
 */
package app.download

import java.io.File
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive

class FileDownloadJob(
    private val channel: Channel<ByteRange>,
    private val downloader: SegmentDownloader,
    private val block: () -> Any,
    private val request: DownloadConfig,
    private val file: File,
    private val resume: Boolean,
    private val onProgress: suspend (Long, Long) -> Unit,
    private val bytesWritten: AtomicLong,
    private val totalSize: Long
) {
    suspend fun run(scope: CoroutineScope) {
        for (range in channel) {
            // Both checks run before each range, so a stop takes effect between ranges; the loop
            // ends once the channel is closed and drained.
            scope.coroutineContext.ensureActive()
            downloader.checkCancelled(block)
            val progressReporter = ProgressReporterJob(onProgress, bytesWritten, totalSize)
            downloader.downloadWithResume(request, file, range, block, resume, progressReporter)
        }
    }
}
