package app.actions

import android.widget.Toast
import app.download.ImportResult
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads one link in the background and hands the result to [MainActivity.showImportResult].
 */
class LinkReadTask(private val activity: MainActivity, private val url: String) {
    suspend operator fun invoke(scope: CoroutineScope) {
        Toast.makeText(activity, "Reading link…", Toast.LENGTH_SHORT).show()
        // Quality falls back to 320 when unset. The same value goes to both the import and
        // showImportResult.
        val quality = activity.sharedPrefs.getInt("quality", 320)
        // Only the read runs on IO. The toast before it and showImportResult after it run on the
        // caller's dispatcher.
        val result = withContext(Dispatchers.IO) {
            ImportLinkCoroutine(activity, url, quality)(this) as ImportResult
        }
        MainActivity.showImportResult(activity, result, url, quality)
    }
}
