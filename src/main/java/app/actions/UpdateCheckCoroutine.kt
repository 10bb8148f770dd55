/*
 * Fetches the update status on the IO dispatcher and handles it back in the caller's context. An
 * available update goes to onUpdateFound. Otherwise a short toast says the app is current or that
 * the fetch failed.
 */
package app.actions

import android.content.Context
import android.widget.Toast
import com.lansafen.music.data.net.UpdateCheckResult
import com.lansafen.music.data.net.UpdateFetchJob
import app.update.UpdateInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateCheckCoroutine(
    val context: Context,
    val onUpdateFound: (UpdateInfo) -> Unit,
) {
    suspend operator fun invoke() {
        when (val result = withContext(Dispatchers.IO) { UpdateFetchJob(context, true)() }) {
            is UpdateCheckResult.UpdateAvailable -> onUpdateFound(result.info)
            UpdateCheckResult.Latest -> Toast.makeText(context, "You're on the latest version", Toast.LENGTH_SHORT).show()
            UpdateCheckResult.Failed -> Toast.makeText(context, "Couldn't reach the update file", Toast.LENGTH_SHORT).show()
        }
    }
}
