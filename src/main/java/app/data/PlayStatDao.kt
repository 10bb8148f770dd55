package app.data

import androidx.room.Dao
import androidx.room.Query

@Dao
interface PlayStatDao {
    /**
     * Room binds each URI in the list as its own parameter.
     */
    @Query("DELETE FROM play_stats WHERE songUri IN (:uris)")
    suspend fun deleteBySongUris(uris: List<String>)
}
