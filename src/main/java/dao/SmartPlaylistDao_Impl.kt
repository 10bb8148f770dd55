package dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import app.data.DbQueryFunction
import app.data.EntityInsertAdapter
import app.data.SmartPlaylistEntity
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class SmartPlaylistDao_Impl(private val __db: RoomDatabase) : SmartPlaylistDao {
  private val __insertAdapterOfSmartPlaylist: EntityInsertAdapter = EntityInsertAdapter(8)

  override fun observeAll(): Flow<List<SmartPlaylistEntity>> =
      createFlow(__db, false, arrayOf("smart_playlists"), DbQueryFunction(13)) as Flow<List<SmartPlaylistEntity>>

  override suspend fun insert(playlist: SmartPlaylistEntity): Long =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfSmartPlaylist.insertAndReturnId(_connection, playlist)
      }

  override suspend fun delete(id: Long) {
    performSuspending(__db, false, true) { _connection ->
      _connection.prepare("DELETE FROM smart_playlists WHERE id = ?").use { _stmt ->
        _stmt.bindLong(1, id)
        _stmt.step()
      }
    }
  }
}
