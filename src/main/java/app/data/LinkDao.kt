package app.data

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending

class LinkDao(__db: RoomDatabase) {

    val db: RoomDatabase = __db

    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(0)

    val entityAdapter: LinkEntityAdapter = LinkEntityAdapter()

    /**
     * Reads run read-only outside a transaction, while the writes below pass (false, true) to run
     * inside one.
     */
    suspend fun getAll(): Any? =
        performSuspending(db, true, false, LinkStatement(1))

    suspend fun getById(id: Long): Any? =
        performSuspending(db, true, false, LinkIdStatement(id, 1))

    suspend fun updateMeta(id: Long, status: Int, progress: Float, title: String?, artist: String?, quality: String?, error: String?) {
        performSuspending(db, false, true, LinkMetaUpdate(status, progress, title, artist, quality, error, id))
    }

    suspend fun markSynced(urls: List<String>) {
        val builder = StringBuilder("UPDATE links SET synced=1 WHERE url IN (")
        // Adds one placeholder per url, so three urls give "IN (?,?,?)".
        appendPlaceholders(builder, urls.size)
        val sql = builder.append(")").toString()
        performSuspending(db, false, true, SqlListStatement(0, sql, urls))
    }

    suspend fun clearAll() {
        performSuspending(db, false, true, LinkStatement(0))
    }

    suspend fun insert(entity: LinkEntity) {
        performSuspending(db, false, true, LinkInsert(this, entity, 0))
    }
}
