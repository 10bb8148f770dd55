package app.actions

import app.data.PlaylistDao
import app.data.PlaylistEntity
import app.data.PlaylistItem
import app.data.Song
import androidx.compose.runtime.MutableState

internal suspend fun CreatePlaylistWithSongCoroutine(
    dao: PlaylistDao,
    song: Song,
    name: MutableState<*>,
    onDone: () -> Unit,
) {
    // name must hold a String. It is trimmed first, so "  Mix " becomes "Mix". The new playlist
    // then gets the song.
    val trimmed = (name.value as String).trim()
    val id = dao.insertPlaylist(
        PlaylistEntity(trimmed),
    )
    dao.addItem(PlaylistItem(id, song.uri.toString(), 0))
    onDone()
}
