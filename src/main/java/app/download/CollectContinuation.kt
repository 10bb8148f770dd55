/*
 * Runs several download workers at once that share one channel, one target file, one byte counter
 * and one limit. collect starts count FileDownloadJob runs in async blocks on the IO dispatcher of
 * the caller's scope, and each is built from the same constructor values. It then returns their
 * results as a single list.
 */
package app.download

import java.io.File
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel

internal class CollectContinuation(
    private val count: Int,
    private val track: Channel<*>,
    private val repository: SegmentDownloader,
    private val callback: () -> Any?,
    private val settings: ExportedTagValue,
    private val file: File,
    private val cacheEnabled: Boolean,
    private val listener: (Any?, Any?, Any?) -> Any?,
    private val totalBytes: AtomicLong,
    private val limit: Long
) {
    // Starts [count] download jobs on the IO dispatcher and waits for all of them.
    suspend fun collect(scope: CoroutineScope): List<Any?> {
        // The index is not used, so every job is identical; count 0 gives no jobs and an empty
        // list.
        val jobs = (0 until count).map {
            scope.async(context = Dispatchers.IO) {
                FileDownloadJob(
                    track = track,
                    repository = repository,
                    callback = callback,
                    settings = settings,
                    file = file,
                    cacheEnabled = cacheEnabled,
                    listener = listener,
                    totalBytes = totalBytes,
                    limit = limit
                ).run()
            }
        }
        // awaitAll keeps job order in the result and resumes with the first failure if any job
        // throws.
        return jobs.awaitAll()
    }

}
