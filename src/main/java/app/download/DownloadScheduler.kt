/*
 * Turns links into queued downloads. Rows are stored or reset through the Room link DAO taken from
 * App.instance, then a DownloadWorker request is added to the single unique WorkManager queue
 * "lansafen-queue". Existing rows pass through saveAndEnqueue, which writes the reset row before
 * queueing, while new rows go to enqueueDownload right after insert. Since every request shares
 * one unique name, per-link work runs in order, and enqueueQueueRefresh can replace it all.
 */
package app.download

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.data.LinkEntity
import com.lansafen.music.download.DownloadWorker

/**
 * The bridge between Room and WorkManager: each link added queues a WorkRequest.
 */
object DownloadScheduler {

    val YOUTUBE_URL_PATTERN = Regex("https?://(www\\.|m\\.|music\\.)?(youtube\\.com|youtu\\.be)/\\S+")

    fun enqueueDownload(context: Context, id: Long) {
        // The worker gets the row id under "id"; the "dl" tag marks every request, and "dl-$id"
        // marks one link's request.
        val work = OneTimeWorkRequestBuilder<DownloadWorker>()
            .setInputData(workDataOf("id" to id))
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .addTag("dl")
            .addTag("dl-$id")
            .build()

        // APPEND_OR_REPLACE chains this request after the work already in the queue; if that chain
        // failed or was cancelled, a new chain starts instead.
        WorkManager.getInstance(context)
            .enqueueUniqueWork("lansafen-queue", ExistingWorkPolicy.APPEND_OR_REPLACE, work)
    }

    /**
     * Queues a worker run with no particular id in the shared queue, replacing what is already
     * waiting in it.
     */
    fun enqueueQueueRefresh(context: Context) {
        val refresh = OneTimeWorkRequestBuilder<DownloadWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .addTag("dl")
            .build()
        // REPLACE cancels uncompleted per-link requests queued by enqueueDownload, including a
        // running one.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "lansafen-queue",
                ExistingWorkPolicy.REPLACE,
                refresh
            )
    }

    /**
     * Saves the link in Room and queues its download. A link already known with status 0 to 2
     * returns false; with any other status it is queued again.
     */
    suspend fun fetchAndDownload(context: Context, link: String, title: String?, artist: String?, quality: Int): Boolean {
        val app = com.lansafen.music.App.instance
        val dao = app.database.linkDao()

        val existing = dao.findByLink(link)
        if (existing != null) {
            // Any other status falls through, and the stored row is requeued under its old id; the
            // new title, artist and quality are ignored.
            when (existing.status) {
                2 -> return false
                0, 1 -> return false
            }
            saveAndEnqueue(context, existing)
            return true
        }

        val entity = LinkEntity(url = link, title = title, artist = artist, quality = quality)
        val id = dao.insert(entity)
        // Only a positive row id counts as inserted, so anything else returns false and queues
        // nothing.
        if (id > 0) {
            enqueueDownload(context, id)
        }
        return id > 0
    }

    suspend fun saveAndEnqueue(context: Context, item: LinkEntity) {
        val dao = com.lansafen.music.App.instance.database.linkDao()
        // The reset row is written before enqueueing, so the worker reads status 0 with no old
        // error or media URI.
        val updated = item.copy(status = 0, error = null, mediaUri = null)
        dao.update(updated)
        enqueueDownload(context, item.id)
    }

    suspend fun requeueFailed(context: Context) {
        val dao = com.lansafen.music.App.instance.database.linkDao()
        // All rows are loaded and filtered in memory; each status-3 row gets one update and one
        // append, in list order.
        dao.getAll()
            .filter { it.status == 3 }
            .forEach { saveAndEnqueue(context, it) }
    }
}
