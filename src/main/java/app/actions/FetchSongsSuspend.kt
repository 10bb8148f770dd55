/*
 * Reads the track metadata rows whose song URI matches the source song's URI and returns them as a
 * set. This drops equal duplicates, and the result can be run through withContext.
 */
package app.actions

import app.data.Song
import com.lansafen.music.App
import kotlinx.coroutines.CoroutineScope

internal class FetchSongsSuspend(private val source: Song) : suspend (CoroutineScope) -> Set<Song> {
    override suspend fun invoke(scope: CoroutineScope): Set<Song> {
        val trackDao = App.instance.database.trackMetaDao()
        val source = source.uri.toString()
        return trackDao.getBySongUri(source).toSet()
    }
}
