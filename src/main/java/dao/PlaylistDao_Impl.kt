package dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import app.data.DbQueryFunction
import app.data.EntityInsertAdapter
import app.data.LinkDbQuery
import app.data.PlayStatWriter
import app.data.PlaylistDao
import app.data.PlaylistEntity
import app.data.PlaylistItem
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class PlaylistDao_Impl(private val __db: RoomDatabase) : PlaylistDao {
  private val __insertAdapterOfPlaylist: EntityInsertAdapter = EntityInsertAdapter(2)

  private val __insertAdapterOfPlaylistItem: EntityInsertAdapter = EntityInsertAdapter(3)

  override fun getPlaylist(): Flow<List<PlaylistEntity>> =
      createFlow(__db, false, arrayOf("playlists")) { _connection ->
        _connection.prepare("SELECT * FROM playlists ORDER BY name").use { _stmt ->
          val _id = getColumnIndexOrThrow(_stmt, "id")
          val _name = getColumnIndexOrThrow(_stmt, "name")
          val _createdAt = getColumnIndexOrThrow(_stmt, "createdAt")
          val _result = ArrayList<PlaylistEntity>()
          while (_stmt.step()) {
            _result.add(PlaylistEntity(_stmt.getLong(_id), _stmt.getText(_name), _stmt.getLong(_createdAt)))
          }
          _result
        }
      }

  override suspend fun insertPlaylist(p: PlaylistEntity): Long =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfPlaylist.insertAndReturnId(_connection, p)
      }

  override suspend fun getSongsInPlaylist(playlistId: Long): List<PlaylistItem> =
      performSuspending(__db, true, false) { _connection ->
        _connection.prepare("SELECT * FROM playlist_items WHERE playlistId = ?").use { _stmt ->
          _stmt.bindLong(1, playlistId)
          val _playlistId = getColumnIndexOrThrow(_stmt, "playlistId")
          val _songUri = getColumnIndexOrThrow(_stmt, "songUri")
          val _position = getColumnIndexOrThrow(_stmt, "position")
          val _result = ArrayList<PlaylistItem>()
          while (_stmt.step()) {
            _result.add(PlaylistItem(_stmt.getLong(_playlistId), _stmt.getText(_songUri), _stmt.getLong(_position).toInt()))
          }
          _result
        }
      }

  override suspend fun addItem(item: PlaylistItem) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfPlaylistItem.insert(_connection, item)
    }
  }

  override fun observePlaylists(): Flow<List<PlaylistEntity>> =
      createFlow(__db, false, arrayOf("playlists"), DbQueryFunction(10)) as Flow<List<PlaylistEntity>>

  override suspend fun findByName(name: String): PlaylistEntity? =
      performSuspending(__db, true, false, LinkDbQuery(name, 3)) as PlaylistEntity?

  override suspend fun playlistIdsFor(songUri: String): List<Long> =
      performSuspending(__db, true, false, LinkDbQuery(songUri, 4)) as List<Long>

  override fun observePlaylistItems(playlistId: Long): Flow<List<String>> =
      createFlow(__db, false, arrayOf("playlist_items")) { _connection ->
        _connection.prepare("SELECT songUri FROM playlist_items WHERE playlistId = ? ORDER BY position").use { _stmt ->
          _stmt.bindLong(1, playlistId)
          val _result = ArrayList<String>()
          while (_stmt.step()) _result.add(_stmt.getText(0))
          _result
        }
      }

  override suspend fun removePlaylistItem(playlistId: Long, songUri: String) {
    performSuspending(__db, false, true, PlayStatWriter(playlistId, songUri))
  }

  override suspend fun deletePlaylist(playlistId: Long) {
    performSuspending(__db, false, true) { _connection ->
      _connection.prepare("DELETE FROM playlist_items WHERE playlistId = ?").use {
        it.bindLong(1, playlistId)
        it.step()
      }
      _connection.prepare("DELETE FROM playlists WHERE id = ?").use {
        it.bindLong(1, playlistId)
        it.step()
      }
    }
  }

  override suspend fun addSong(playlistId: Long, songUri: String) {
    performInTransactionSuspending(__db) { super.addSong(playlistId, songUri) }
  }

  override suspend fun createWithSong(name: String, songUri: String) {
    performInTransactionSuspending(__db) { super.createWithSong(name, songUri) }
  }
}
