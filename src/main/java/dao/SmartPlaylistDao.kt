/*
 * Room data access for the smart_playlists table: a Flow of every playlist, newest id first, plus
 * insert and delete by id.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.data.SmartPlaylistEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SmartPlaylistDao {
    @Query("SELECT * FROM smart_playlists ORDER BY id DESC")
    fun observeAll(): Flow<List<SmartPlaylistEntity>>

    @Insert
    suspend fun insert(playlist: SmartPlaylistEntity): Long

    @Query("DELETE FROM smart_playlists WHERE id = :id")
    suspend fun delete(id: Long)
}
