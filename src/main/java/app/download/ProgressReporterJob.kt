/*
 * Adds each delta to a shared counter and reports the total, so deltas of 100 and then 50 report
 * 150.
 */
package app.download

import java.util.concurrent.atomic.AtomicLong

class ProgressReporterJob(
    private val onProgress: suspend (Long, Long) -> Unit,
    private val totalBytes: AtomicLong,
    private val totalSize: Long
) {
    suspend operator fun invoke(bytesDelta: Long) {
        val bytesDownloaded = totalBytes.addAndGet(bytesDelta)
        onProgress(bytesDownloaded, totalSize)
    }
}
