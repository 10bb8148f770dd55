package dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.data.DbQueryFunction
import app.data.EntityInsertAdapter
import app.data.LinkDbQuery
import app.data.ParkedQueueEntity
import app.data.SegmentEntity
import app.data.SmartPlaylistEntity
import app.data.TrackLink
import app.data.TrackMeta
import app.data.TrackTag
import javax.`annotation`.processing.Generated

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class TrackMetaDao_Impl(private val __db: RoomDatabase) : TrackMetaDao {
  override suspend fun readAll(): List<TrackMeta> =
      performSuspending(__db, true, false, DbQueryFunction(16)) as List<TrackMeta>

  override suspend fun allTags(): List<TrackTag> =
      performSuspending(__db, true, false, DbQueryFunction(11)) as List<TrackTag>

  override suspend fun allLinks(): List<TrackLink> =
      performSuspending(__db, true, false, DbQueryFunction(15)) as List<TrackLink>

  override suspend fun allSegments(): List<SegmentEntity> =
      performSuspending(__db, true, false, DbQueryFunction(17)) as List<SegmentEntity>

  override suspend fun allSmart(): List<SmartPlaylistEntity> =
      performSuspending(__db, true, false, DbQueryFunction(18)) as List<SmartPlaylistEntity>

  override suspend fun parts(songUri: String): List<SegmentEntity> =
      performSuspending(__db, true, false, LinkDbQuery(songUri, 6)) as List<SegmentEntity>

  override suspend fun clearParts(songUri: String) {
    performSuspending(__db, false, true, LinkDbQuery(songUri, 5))
  }

  override suspend fun saveMeta(meta: TrackMeta) {
    performSuspending(__db, false, true) { EntityInsertAdapter(4).insert(it, meta) }
  }

  override suspend fun addTag(tag: TrackTag) {
    performSuspending(__db, false, true) { EntityInsertAdapter(5).insert(it, tag) }
  }

  override suspend fun link(link: TrackLink) {
    performSuspending(__db, false, true) { EntityInsertAdapter(6).insert(it, link) }
  }

  override suspend fun saveSegment(segment: SegmentEntity): Long =
      performSuspending(__db, false, true) { EntityInsertAdapter(7).insertAndReturnId(it, segment) }

  override suspend fun savePlaylist(playlist: SmartPlaylistEntity): Long =
      performSuspending(__db, false, true) { EntityInsertAdapter(8).insertAndReturnId(it, playlist) }

  override suspend fun insertParkedQueue(queue: ParkedQueueEntity): Long =
      performSuspending(__db, false, true) { EntityInsertAdapter(9).insertAndReturnId(it, queue) }

  override suspend fun parkedQueues(): List<ParkedQueueEntity> =
      performSuspending(__db, true, false, DbQueryFunction(12)) as List<ParkedQueueEntity>

  override suspend fun trimParkedQueues() {
    performSuspending(__db, false, true, DbQueryFunction(14))
  }
}
