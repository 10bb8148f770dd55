/*
 * Hands each pending download with status 2 to the scheduler, one at a time and in list order.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.LinkEntity
import app.download.DownloadScheduler

suspend fun processQueuedTracks(pendingDownloads: MutableState<List<LinkEntity>>, appContext: Context) {
    val awaiting = pendingDownloads.value.filter { it.status == 2 }
    for (download in awaiting) {
        DownloadScheduler.saveAndEnqueue(appContext, download)
    }
}
