package app.actions

import android.net.Uri
import app.data.M3uImporter
import android.widget.Toast
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ImportPlaylistCoroutine(activity: MainActivity, uri: Uri) {
    val message = withContext(Dispatchers.IO) {
        M3uImporter(activity, uri).importPlaylist()
    }
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    // Bumps refreshTick after the toast for the import result is queued, so the pages read again.
    activity.setRefreshTick(
        activity.refreshTick.intValue + 1,
    )
}
