package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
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
}
