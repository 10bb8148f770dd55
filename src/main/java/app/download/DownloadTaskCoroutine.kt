/*
 * Runs one chunk download on Dispatchers.IO while keeping the link id in activeTasks. The id is
 * added before the work starts and is finished in finally whatever the outcome. Any failure other
 * than plain cancellation is passed to signalFailedDownload together with the link.
 */
package app.download

import app.config.DownloadOptions
import app.data.LinkEntity
import app.state.ActiveDownloads
import com.lansafen.music.download.DownloadWorker
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun downloadTask(
    activeTasks: ActiveDownloads,
    owner: DownloadWorker,
    chunkIndex: Int,
    originalChunk: DownloadOptions,
    chunksDone: AtomicInteger,
    onDone: P4.k_2,
    link: LinkEntity,
    stream: AudioTarget
) {
    activeTasks.ids.add(link.id)
    try {
        withContext(Dispatchers.IO) {
            owner.downloadChunk(link, stream, chunkIndex, originalChunk, chunksDone, onDone)
        }
    } catch (t: Throwable) {
        // Cancellation is rethrown unless it is a DownloadAbortedException, which is reported as a failure.
        if (t is CancellationException && t !is DownloadAbortedException) throw t
        activeTasks.finish(link.id)
        owner.signalFailedDownload(link, t)
    } finally {
        activeTasks.finish(link.id)
    }
}
