/*
 * Looks up an id with LinkAndPlaylistQuery from the playlist's createdAt, then writes a
 * PlaylistItem pairing that id with the creation time and the song's title.
 */
package app.actions

import androidx.room.util.performSuspending
import app.data.PlaylistDao
import app.data.PlaylistEntity
import app.data.Song
import app.data.LinkAndPlaylistQuery
import app.data.PlaylistItem

internal suspend fun RecordPlayCoroutine(
    store: PlaylistDao,
    request: PlaylistEntity,
    song: Song,
    onDone: () -> Unit,
) {
    val createdAt = request.createdAt
    val title = song.title.toString()
    // Read-only query on the database, outside a transaction
    val id = performSuspending(
        store.db,
        true,
        false,
        LinkAndPlaylistQuery(
            createdAt,
            2,
        ),
    )
    store.writer(
        PlaylistItem(
            id,
            createdAt,
            title,
        ),
    )
    // onDone runs only after the write returns, and an exception in either step skips it.
    onDone()
}
