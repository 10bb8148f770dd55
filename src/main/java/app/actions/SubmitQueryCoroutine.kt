package app.actions

import app.data.PlaylistDao
import app.data.PlaylistEntity
import app.data.PlaylistItem
import app.data.Song
import androidx.compose.runtime.MutableState

internal suspend fun SubmitQueryCoroutine(
    dao: PlaylistDao,
    state: Song,
    state2: MutableState<*>,
    cb: () -> Unit,
) {
    // state2 must hold a String. It is trimmed first, so "  Mix " becomes "Mix". The new playlist
    // then gets the song.
    val name = (state2.value as String).trim()
    val id = dao.insertPlaylist(
        PlaylistEntity(name),
    )
    dao.addItem(PlaylistItem(id, state.uri.toString(), 0))
    cb()
}
