package app.actions

import androidx.compose.runtime.MutableState
import app.data.PlaylistDao
import app.data.PlaylistEntity

class CreatePlaylistCoroutine(
    val dao: PlaylistDao,
    val name: MutableState<String>,
) {
    suspend operator fun invoke() {
        // Leading and trailing spaces are dropped, so a name of only spaces is saved as empty
        // text.
        dao.insertPlaylist(PlaylistEntity(name.value.trim()))
    }
}
