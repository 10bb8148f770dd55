/*
 * Handles an activity result in a way chosen by the kind passed at construction. Kind 1 stores a
 * picked download folder. Kinds 2 to 4 and any other kind hand a non-null uri to a coroutine
 * launched in the activity's lifecycleScope. Every kind except 0 casts the result to Uri? and does
 * nothing on null. Kind 2 reads exportPlaylistId only when the result arrives, so that id has to
 * be set before its picker returns.
 */
package app.actions

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import download.DownloadStorage
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.launch

class ActivityCallback<T>(private val kind: Int, private val activity: MainActivity) : ActivityResultCallback<T> {
    override fun onActivityResult(value: T) {
        when (kind) {
            // Kind 0 ignores the permission result and bumps refreshTick, so the pages check again.
            0 -> activity.setRefreshTick(activity.refreshTick.intValue + 1)
            1 -> {
                // A result that is not a Uri throws ClassCastException here; a null result returns
                // without changing preferences or state.
                val uri = value as Uri?
                if (uri == null) return
                try {
                    // Preferences are written only after this call succeeds, so a
                    // SecurityException leaves the previous folder choice untouched.
                    activity.contentResolver.takePersistableUriPermission(uri, android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION or android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    // Saving the tree uri also sets the fallback flag back to false.
                    activity.getSharedPreferences("lansafen", Context.MODE_PRIVATE).edit().putString("download_tree_uri", uri.toString()).putBoolean("download_location_fallback", false).apply()
                    // The tick is bumped after the preferences are saved, so pages that refresh
                    // read the new folder.
                    activity.setRefreshTick(activity.refreshTick.intValue + 1)
                    Toast.makeText(activity, "New songs will save to " + DownloadStorage.folderLabel(activity), Toast.LENGTH_SHORT).show()
                } catch (e: SecurityException) {
                    // Nothing was saved on this path, so the message tells the user where new
                    // songs will go instead.
                    Toast.makeText(activity, "Couldn't use that folder. New songs will save to Music/Songhaven.", Toast.LENGTH_LONG).show()
                }
            }
            2 -> {
                val uri = value as Uri?
                val id = activity.exportPlaylistId
                // A negative exportPlaylistId drops the picked uri.
                if (uri != null && id >= 0) activity.lifecycleScope.launch { ExportPlaylistCoroutine(activity, uri, id) }
            }
            // The M3U import runs in lifecycleScope, so it is cancelled with the activity.
            3 -> {
                val uri = value as Uri?
                if (uri != null) activity.lifecycleScope.launch { ImportPlaylistCoroutine(activity, uri) }
            }
            4 -> {
                val uri = value as Uri?
                if (uri != null) activity.lifecycleScope.launch { Toast.makeText(activity, UriExportTask(activity, uri).run().toString(), Toast.LENGTH_LONG).show() }
            }
            else -> {
                // This branch handles every kind above 4 and every negative kind.
                val uri = value as Uri?
                if (uri != null) activity.lifecycleScope.launch { ShowUriToastCoroutine(activity, uri) }
            }
        }
    }
}
