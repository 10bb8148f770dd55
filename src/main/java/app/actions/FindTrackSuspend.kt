/*
 * Finds the first stored track whose songUri string equals the song's URI. It reads every row and
 * scans them in order, returns null when none matches, and can be run through withContext.
 */
package app.actions

import app.data.Song
import app.data.TrackMeta
import com.lansafen.music.App
import kotlinx.coroutines.CoroutineScope

internal class FindTrackSuspend(private val song: Song) : suspend (CoroutineScope) -> TrackMeta? {
    override suspend fun invoke(scope: CoroutineScope): TrackMeta? {
        val trackDao = App.instance.database.trackMetaDao()
        for (track in trackDao.readAll()) {
            if (track.songUri == song.uri.toString()) {
                return track
            }
        }
        return null
    }
}
