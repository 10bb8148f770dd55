/*
 * Extension that starts one chunk download on a DownloadWorker by passing every argument unchanged
 * to its fetchStageAudio.
 */
package app.download

import app.config.DownloadOptions
import app.data.LinkEntity
import com.lansafen.music.download.DownloadWorker
import java.util.concurrent.atomic.AtomicInteger

suspend fun DownloadWorker.downloadChunk(
    link: LinkEntity,
    stream: AudioTarget,
    chunkIndex: Int,
    originalChunk: DownloadOptions,
    chunksDone: AtomicInteger,
    onDone: P4.k_2
) {
    fetchStageAudio(link, stream, chunkIndex, originalChunk, chunksDone, onDone)
}
