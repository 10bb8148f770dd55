/*
 * Room data access for track metadata and the tables around it: tags, links, segments, smart
 * playlists and parked queues. Most methods read a whole table for bulk use. The segment methods
 * work per song and are keyed by songUri. Parked queues form a capped history that holds the five
 * newest entries.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.ParkedQueueEntity
import app.data.SegmentEntity
import app.data.SmartPlaylistEntity
import app.data.TrackLink
import app.data.TrackMeta
import app.data.TrackTag

@Dao
interface TrackMetaDao {
    @Query("SELECT * FROM track_meta")
    suspend fun readAll(): List<TrackMeta>

    @Query("SELECT * FROM track_tags")
    suspend fun allTags(): List<TrackTag>

    @Query("SELECT * FROM track_links")
    suspend fun allLinks(): List<TrackLink>

    @Query("SELECT * FROM segments")
    suspend fun allSegments(): List<SegmentEntity>

    @Query("SELECT * FROM smart_playlists")
    suspend fun allSmart(): List<SmartPlaylistEntity>

    /**
     * Returns the parts of one song in position order. An unknown songUri gives an empty list.
     */
    @Query("SELECT * FROM segments WHERE songUri = ? ORDER BY position")
    suspend fun parts(songUri: String): List<SegmentEntity>

    @Query("DELETE FROM segments WHERE songUri = ?")
    suspend fun clearParts(songUri: String)

    /** REPLACE swaps out the whole row for an existing songUri. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveMeta(meta: TrackMeta)

    /**
     * IGNORE makes re-adding a tag that already exists a no-op instead of an error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun addTag(tag: TrackTag)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun link(link: TrackLink)

    @Insert
    suspend fun saveSegment(segment: SegmentEntity): Long

    @Insert
    suspend fun savePlaylist(playlist: SmartPlaylistEntity): Long

    @Insert
    suspend fun insertParkedQueue(queue: ParkedQueueEntity): Long

    /**
     * Reads the five newest queues by createdAt. This uses the same ordering and limit as
     * trimParkedQueues, so a trim never deletes a row that this query shows.
     */
    @Query("SELECT * FROM parked_queues ORDER BY createdAt DESC LIMIT 5")
    suspend fun parkedQueues(): List<ParkedQueueEntity>

    /**
     * Deletes every queue outside the five newest. Calling it after insertParkedQueue keeps the
     * table at five rows or fewer.
     */
    @Query("DELETE FROM parked_queues WHERE id NOT IN (SELECT id FROM parked_queues ORDER BY createdAt DESC LIMIT 5)")
    suspend fun trimParkedQueues()
}
