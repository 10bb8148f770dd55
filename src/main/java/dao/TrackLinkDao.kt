/*
 * Room data access that stores one TrackLink, replacing any conflicting row.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import app.data.TrackLink

@Dao
interface TrackLinkDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun link(link: TrackLink)
}
