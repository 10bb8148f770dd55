/*
 * Tags a saved download off the critical path. It fetches artwork bytes when a URL is given,
 * writes artist, album, genre and artwork, and scans the file when there is a scan path. Failures
 * in these steps are swallowed, so the row is still reloaded and pushed to CloudSync.
 */
package app.download

import android.util.Log
import app.data.LinkEntity
import com.lansafen.music.download.DownloadWorker

class TagApplier(
    private val track: LinkEntity,
    private val worker: DownloadWorker,
    private val saved: SavedFile,
    private val artist: String?,
    private val album: String?,
    private val genre: String?,
    private val sourceUrl: String?,
) {
    suspend fun apply(artwork: String?) {
        Log.i("DownloadWorker", "tags id=${track.id} off the critical path")
        // Tagging and scanning failures are ignored.
        runCatching {
            val bytes = artwork?.let { AudioStreamResolver.fetchBytes(it) }
            DownloadWorker.writeTags(worker, saved.write, artist, album, genre, bytes)
            saved.scanPath?.let { worker.scanFile(it, sourceUrl) }
        }
        val dao = DownloadWorker.linkDao()
        // Returns without pushing if the row can no longer be found by id.
        val updated = dao.getById(track.id) ?: return
        CloudSync.pushLinks(listOf(updated))
    }
}
