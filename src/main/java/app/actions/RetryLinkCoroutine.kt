/*
 * Hands the link to DownloadScheduler.saveAndEnqueue with the given context.
 */
package app.actions

import android.content.Context
import app.data.LinkEntity
import app.download.DownloadScheduler

suspend fun RetryLinkCoroutine(context: Context, link: LinkEntity) {
    DownloadScheduler.saveAndEnqueue(context, link)
}
