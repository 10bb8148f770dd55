/*
 * Runs FetchSongsSuspend for the song on Dispatchers.IO. Once it finishes, the resulting set is
 * stored in mutableState back on the caller's context, so composables that read that state see the
 * loaded songs.
 */
package app.actions

import androidx.compose.runtime.MutableState
import app.data.Song
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SongLoaderSuspend(
    private val song: Song,
    private val mutableState: MutableState<Set<Song>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        mutableState.value = withContext(Dispatchers.IO, FetchSongsSuspend(song))
    }
}
