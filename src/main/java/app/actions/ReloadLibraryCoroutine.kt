package app.actions

import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.CancellationException

suspend fun ReloadLibraryCoroutine(activity: MainActivity) {
    // Exceptions from reloading are swallowed, so the caller carries on normally; a cancellation
    // still ends the caller.
    try {
        activity.audioState.reloadLibrary(activity)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (error: Exception) {
        // Failures are ignored.
    }
}
