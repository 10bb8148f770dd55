package app.actions

import android.content.Context
import app.download.DownloadScheduler

suspend fun retryFailedDownloads(context: Context) {
    // All the work is done by DownloadScheduler.requeueFailed.
    DownloadScheduler.requeueFailed(context)
}
