/*
 * Fetches update info on the IO dispatcher and stores it into a Compose state.
 */
package app.actions

import android.content.Context
import com.lansafen.music.data.net.UpdateCheckResult.UpdateAvailable
import com.lansafen.music.data.net.UpdateFetchJob
import app.update.UpdateInfo
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StartupUpdateCheck(context: Context, state: MutableState<UpdateInfo?>) {
    // The job is built and invoked at once, and an exception from it reaches the caller.
    val result = withContext(Dispatchers.IO) {
        UpdateFetchJob(context, false)()
    }
    // Only UpdateAvailable changes state. Any other result leaves previously stored info
    // untouched.
    if (result is UpdateAvailable) {
        state.value = result.info
    }
}
