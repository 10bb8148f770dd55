package dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.data.DbQueryFunction
import app.data.PlayStat
import app.data.PlayStatDao
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class PlayStatDao_Impl(private val __db: RoomDatabase) : PlayStatDao {
  override suspend fun readAll(): List<PlayStat> =
      performSuspending(__db, true, false, DbQueryFunction(7)) as List<PlayStat>

  override fun observeRecent(): Flow<List<PlayStat>> =
      createFlow(__db, false, arrayOf("play_stats"), DbQueryFunction(8)) as Flow<List<PlayStat>>

  override fun observeMostPlayed(): Flow<List<PlayStat>> =
      createFlow(__db, false, arrayOf("play_stats"), DbQueryFunction(9)) as Flow<List<PlayStat>>

  override suspend fun deleteBySongUris(uris: List<String>) {
    val _stringBuilder = StringBuilder("DELETE FROM play_stats WHERE songUri IN (")
    appendPlaceholders(_stringBuilder, uris.size)
    _stringBuilder.append(")")
    val _sql = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        uris.forEachIndexed { i, uri -> _stmt.bindText(i + 1, uri) }
        _stmt.step()
      }
    }
  }
}
