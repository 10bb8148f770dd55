/*
 * Room access to track_meta that reads every row at once and saves one row per songUri.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TrackDao {

    @Query("SELECT * FROM track_meta")
    suspend fun readAll(): List<TrackMeta>

    /**
     * REPLACE means saving a songUri that already exists overwrites that whole row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveMeta(meta: TrackMeta)
}
