/*
 * Holds an activity, link and quality, and passes all three to the playlist importer when invoked.
 */
package app.actions

import app.download.PlaylistImporter
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

class ImportLinkCoroutine(
    val activity: MainActivity,
    val url: String,
    val quality: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        // The importer's result is returned unchanged, typed only as Any?.
        return PlaylistImporter.importPlaylistBlocking(activity, url, quality)
    }
}
