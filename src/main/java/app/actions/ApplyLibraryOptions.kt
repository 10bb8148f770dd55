/*
 * Rescans the device library into the given track and playlist states, but only when needsRescan
 * is true.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.DeviceTrack
import java.io.File

suspend fun applyLibraryOptions(
    needsRescan: Boolean,
    context: Context,
    tracks: MutableState<List<DeviceTrack>>,
    playlists: MutableState<List<File>>
) {
    if (needsRescan) refreshLibrary(context, tracks, playlists)
}
