package app.actions

import com.lansafen.music.ui.MainActivity

suspend fun ReloadLibraryCoroutine(activity: MainActivity) {
    // Exceptions from reloading are swallowed, so the caller carries on normally.
    try {
        activity.audioState.reloadLibrary(activity)
    } catch (error: Exception) {
        // Failures are ignored.
    }
}
