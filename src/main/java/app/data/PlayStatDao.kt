/*
 * Room DAO for play_stats: a bulk delete by song key, a full read, and two observed lists capped
 * at 200 rows.
 */
package app.data

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PlayStatDao {
    @Query("DELETE FROM play_stats WHERE songUri IN (:uris)")
    suspend fun deleteBySongUris(uris: List<String>)

    @Query("SELECT * FROM play_stats")
    suspend fun readAll(): List<PlayStat>

    /**
     * Room re-emits this flow whenever play_stats changes.
     */
    @Query("SELECT * FROM play_stats ORDER BY lastPlayed DESC LIMIT 200")
    fun observeRecent(): Flow<List<PlayStat>>

    /**
     * Songs with equal playCount are ordered by their latest play first.
     */
    @Query("SELECT * FROM play_stats ORDER BY playCount DESC, lastPlayed DESC LIMIT 200")
    fun observeMostPlayed(): Flow<List<PlayStat>>
}
