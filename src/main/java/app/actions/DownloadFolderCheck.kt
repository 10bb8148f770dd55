/*
 * Drops a saved download folder whose persisted write grant is gone and sets a fallback flag. When
 * that flag is set, it is cleared and a single toast is shown.
 */
package app.actions

import android.content.Context
import android.widget.Toast

suspend fun downloadFolderCheck(context: Context) {
    // Forget a saved download folder that lost its write permission and flag the fallback.
    context.getSharedPreferences("lansafen", Context.MODE_PRIVATE)
        .getString("download_tree_uri", null)?.let { saved ->
        val uri = android.net.Uri.parse(saved)
        // Only a persisted grant for this exact URI that also has write access counts, so a
        // read-only grant is treated as lost.
        val granted = context.contentResolver.persistedUriPermissions.any {
            it.uri == uri && it.isWritePermission
        }
        if (!granted) {
            context.getSharedPreferences("lansafen", Context.MODE_PRIVATE).edit()
                .remove("download_tree_uri")
                .putBoolean("download_location_fallback", true)
                .apply()
        }
    }

    val downloadPrefs = context.getSharedPreferences("lansafen", Context.MODE_PRIVATE)
    // This check runs even when no folder is saved, so a flag left from an earlier call still
    // produces exactly one toast.
    if (downloadPrefs.getBoolean("download_location_fallback", false)) {
        downloadPrefs.edit().putBoolean("download_location_fallback", false).apply()
        Toast.makeText(
            context,
            "The chosen folder is unavailable. New songs will save to Music/Lansafen.",
            Toast.LENGTH_LONG
        ).show()
    }
}
