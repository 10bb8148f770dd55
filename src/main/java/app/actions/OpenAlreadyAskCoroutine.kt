package app.actions

import android.content.Context
import app.download.ImportResult
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenAlreadyAskCoroutine(private val activity: MainActivity, private val item: AlreadyAsk, private val context: Context) {
    suspend operator fun invoke() = openAlreadyAsk(activity, item, context)
}

private suspend fun openAlreadyAsk(activity: MainActivity, item: AlreadyAsk, context: Context) {
    // The import runs on the IO dispatcher, and its result is handled back on the caller's
    // context.
    val result: ImportResult = withContext(Dispatchers.IO) {
        startDownloadCoroutine(context, item)
    }
    activity.handleImportResult(result, item.source, item.quality)
}
