package app.actions

import androidx.compose.runtime.MutableState
import app.data.PlaylistDao
import app.data.PlaylistEntity

class TitleSaveCoroutine(
    val saver: PlaylistDao,
    val titleState: MutableState<String>,
) {
    suspend operator fun invoke() {
        // Leading and trailing spaces are dropped, so a title of only spaces is saved as empty
        // text.
        saver.insertPlaylist(PlaylistEntity(titleState.value.trim().toString()))
    }
}
