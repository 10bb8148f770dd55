/*
 * Repeats an import for a duplicate prompt: the forced import runs on the IO dispatcher and its
 * result goes back to the activity.
 */
package app.actions

import android.content.Context
import app.download.ImportResult
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadAgainCoroutine(private val activity: MainActivity, private val item: DuplicatePrompt, private val context: Context) {
    suspend operator fun invoke() = downloadAgain(activity, item, context)
}

private suspend fun downloadAgain(activity: MainActivity, item: DuplicatePrompt, context: Context) {
    val result: ImportResult = withContext(Dispatchers.IO) {
        startDownloadCoroutine(context, item)
    }
    // Runs on the caller's dispatcher again once withContext returns.
    activity.handleImportResult(result, item.source, item.quality)
}
