/*
 * Delegates a full library rescan, which fills both the track state and the playlist-file state,
 * to the activity's rescan routine.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.DeviceTrack
import com.lansafen.music.ui.MainActivity
import java.io.File

suspend fun refreshLibrary(
    context: Context,
    tracks: MutableState<List<DeviceTrack>>,
    playlistFiles: MutableState<List<File>>
) {
    MainActivity.rescanLibrary(context, tracks, playlistFiles)
}
