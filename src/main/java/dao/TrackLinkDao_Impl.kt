package dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.data.EntityInsertAdapter
import app.data.TrackLink
import javax.`annotation`.processing.Generated

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class TrackLinkDao_Impl(private val __db: RoomDatabase) : TrackLinkDao {
  private val __insertAdapterOfTrackLink: EntityInsertAdapter = EntityInsertAdapter(6)

  override suspend fun link(link: TrackLink) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfTrackLink.insert(_connection, link)
    }
  }
}
