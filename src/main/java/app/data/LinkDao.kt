/*
 * Exposes the links table as suspend, blocking and Flow operations. Each one hands a function
 * object that does the SQL on a connection to Room's performSuspending, performBlocking or
 * createFlow. Reads pass isReadOnly true and no transaction; writes pass isReadOnly false and run
 * inside a transaction. The kind 0 insert adapter holds the links insert statement and its
 * binding.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.Flow

class LinkDao(__db: RoomDatabase) {

    val db: RoomDatabase = __db

    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(0)

    suspend fun getAll(): List<LinkEntity> =
        performSuspending(db, true, false, DbQueryFunction(1)) as List<LinkEntity>

    /** The saved files of finished downloads. */
    fun savedFiles(): List<String> =
        performBlocking(db, true, false, DbQueryFunction(2)) as List<String>

    /**
     * createFlow reruns the query and emits a fresh list whenever a write invalidates the links
     * table, so any update, insert or delete here reaches collectors.
     */
    fun observeAll(): Flow<List<LinkEntity>> =
        createFlow(db, false, arrayOf("links"), DbQueryFunction(4)) as Flow<List<LinkEntity>>

    suspend fun getById(id: Long): LinkEntity? =
        performSuspending(db, true, false, LinkIdStatement(id, 1)) as LinkEntity?

    suspend fun findByLink(url: String): LinkEntity? =
        performSuspending(db, true, false, LinkDbQuery(url, 0)) as LinkEntity?

    suspend fun updateMeta(id: Long, status: Int, progress: Float, title: String?, artist: String?, mediaUri: String?, error: String?) {
        performSuspending(db, false, true, LinkMetaUpdate(status, progress, title, artist, mediaUri, error, id))
    }

    suspend fun setMessage(id: Long, note: String?) {
        performSuspending(db, false, true, LinkProgressUpdate(id, note, 0f, 0))
    }

    suspend fun setProgress(id: Long, progress: Float) {
        performSuspending(db, false, true, LinkProgressUpdate(id, null, progress, 1))
    }

    suspend fun update(entity: LinkEntity) {
        performSuspending(db, false, true, LinkUpdateFunction(this, entity, 0))
    }

    suspend fun markSynced(urls: List<String>) {
        // appendPlaceholders adds one comma-separated ? per url. Three urls give UPDATE links SET
        // synced=1 WHERE url IN (?,?,?), and the statement is built again on each call to fit the
        // list size.
        val builder = StringBuilder("UPDATE links SET synced=1 WHERE url IN (")
        appendPlaceholders(builder, urls.size)
        val sql = builder.append(")").toString()
        performSuspending(db, false, true, SqlListStatement(0, sql, urls))
    }

    /** Links left downloading by an interrupted run are queued again. */
    suspend fun requeueRunning() {
        performSuspending(db, false, true, DbQueryFunction(0))
    }

    suspend fun insert(entity: LinkEntity): Long =
        performSuspending(db, false, true, LinkUpdateFunction(this, entity, 1)) as Long

    suspend fun delete(id: Long) {
        // Deleting an id that is not present changes no rows and does not throw.
        performSuspending(db, false, true) { connection: androidx.sqlite.SQLiteConnection ->
            connection.prepare("DELETE FROM links WHERE id = ?").use { it.bindLong(1, id); it.step() }
        }
    }
}
