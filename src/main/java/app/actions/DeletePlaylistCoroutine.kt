/*
 * Deletes the playlist by id through the DAO, then clears the selection so it no longer holds the
 * removed playlist.
 */
package app.actions

import androidx.compose.runtime.MutableState
import app.data.PlaylistDao
import app.data.PlaylistEntity

private suspend fun DeletePlaylistCoroutine(playlist: PlaylistEntity, dao: PlaylistDao, selected: MutableState<Any?>) {
    dao.deletePlaylist(playlist.id)
    selected.value = null
}
