package app.actions

import android.content.Context
import app.download.DownloadScheduler

suspend fun cleanupPendingDownloads(context: Context) {
    // All the work is done by DownloadScheduler.enqueueReadyItems.
    DownloadScheduler.enqueueReadyItems(context)
}
