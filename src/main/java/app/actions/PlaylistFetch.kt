package app.actions

import android.content.Context
import androidx.compose.runtime.MutableIntState
import app.download.ImportResult
import app.download.PlaylistImporter

suspend fun playlistFetch(
    context: Context,
    playlistUrl: String,
    quality: MutableIntState
): ImportResult {
    // This import blocks. Callers run it off the main thread, and quality is read once, here.
    return PlaylistImporter.importPlaylistBlocking(
        context,
        playlistUrl,
        quality.intValue
    )
}
