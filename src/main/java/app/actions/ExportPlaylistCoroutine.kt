package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import android.net.Uri
import android.widget.Toast
import app.data.PlaylistExportJob
import com.lansafen.music.ui.MainActivity

/** Suspends until PlaylistExportJob finishes, then shows its message. */
suspend fun ExportPlaylistCoroutine(activity: MainActivity, uri: Uri, playlistId: Long) {
    // The work runs on the IO dispatcher; its result is shown as a toast.
    val message = withContext(Dispatchers.IO) { PlaylistExportJob(activity, playlistId, uri).run() }
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}
