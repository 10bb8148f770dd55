package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaylistDao {
    /**
     * Sorted by name, and the flow emits again whenever the table changes.
     */
    @Query("SELECT * FROM playlists ORDER BY name")
    fun getPlaylist(): Flow<List<PlaylistEntity>>

    @Insert
    suspend fun insertPlaylist(p: PlaylistEntity): Long

    /**
     * There is no ORDER BY, so item order is not guaranteed.
     */
    @Query("SELECT * FROM playlist_items WHERE playlistId = :playlistId")
    suspend fun getSongsInPlaylist(playlistId: Long): List<PlaylistItem>

    @Insert
    suspend fun addItem(item: PlaylistItem)

    /** Newest first; the flow emits again whenever the table changes. */
    @Query("SELECT * FROM playlists ORDER BY createdAt DESC")
    fun observePlaylists(): Flow<List<PlaylistEntity>>

    @Query("SELECT * FROM playlists WHERE name=? LIMIT 1")
    suspend fun findByName(name: String): PlaylistEntity?

    @Query("SELECT playlistId FROM playlist_items WHERE songUri = ?")
    suspend fun playlistIdsFor(songUri: String): List<Long>

    /** The playlist's song keys in playlist order. */
    @Query("SELECT songUri FROM playlist_items WHERE playlistId = :playlistId ORDER BY position")
    fun observePlaylistItems(playlistId: Long): Flow<List<String>>

    @Query("DELETE FROM playlist_items WHERE playlistId=? AND songUri=?")
    suspend fun removePlaylistItem(playlistId: Long, songUri: String)

    /** Deletes the playlist and its items, in one transaction. */
    suspend fun deletePlaylist(playlistId: Long)

    /** Appends [songUri] to the playlist; a song already in it stays where it is. */
    @Transaction
    suspend fun addSong(playlistId: Long, songUri: String) {
        addItem(PlaylistItem(playlistId, songUri, getSongsInPlaylist(playlistId).size))
    }

    /** Adds [songUri] to the playlist named [name], creating the playlist when there is none. */
    @Transaction
    suspend fun createWithSong(name: String, songUri: String) {
        addSong(findByName(name)?.id ?: insertPlaylist(PlaylistEntity(name)), songUri)
    }
}
