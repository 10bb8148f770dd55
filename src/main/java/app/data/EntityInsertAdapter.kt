/*
 * Maps an integer kind to one entity type and its table, so a single class can bind and insert
 * rows for ten tables. insert and insertAndReturnId both take the statement text from insertSql
 * and fill its placeholders through bind, so the kind, the cast in bind and the column order in
 * the SQL must agree. insertAndReturnId then checks the connection's change count before reading
 * the last rowid. The companion checks a database name before building and runs one statement on a
 * pooled connection.
 */
package app.data

import android.content.Context
import androidx.room.PooledConnection
import androidx.room.RoomDatabase
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** Binds and inserts one of several entity types, selected by [kind]. */
class EntityInsertAdapter(
    val kind: Int,
) {

    /**
     * Casts value to the entity type for kind and binds its fields to 1-based placeholders in the
     * column order used by insertSql. A value of any other type throws ClassCastException. Every
     * kind outside 0 to 8 falls to the parked-queue branch.
     */
    fun bind(statement: SQLiteStatement, value: Any) {
        when (kind) {
            0 -> {
                val _object = value as LinkEntity
                // The id is bound as it is, but insertSql wraps it in nullif(?, 0). An id of 0
                // therefore becomes NULL and SQLite assigns the next rowid, while an id of 7 is
                // written as 7.
                statement.bindLong(1, _object.id)
                statement.bindText(2, _object.url)
                val _tmpTitle: String? = _object.title
                // bindText takes a non-null String, so each nullable field is split into bindNull
                // or bindText. artist, error, mediaUri and targetPlaylistId repeat the same
                // pattern.
                if (_tmpTitle == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpTitle)
                }
                val _tmpArtist: String? = _object.artist
                if (_tmpArtist == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpArtist)
                }
                statement.bindLong(5, _object.addedAt)
                statement.bindLong(6, _object.status.toLong())
                // The Float progress is widened to Double because the statement binds
                // floating-point values only as doubles.
                statement.bindDouble(7, _object.progress.toDouble())
                statement.bindLong(8, _object.quality.toLong())
                val _tmpError: String? = _object.error
                if (_tmpError == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpError)
                }
                val _tmpMediaUri: String? = _object.mediaUri
                if (_tmpMediaUri == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpMediaUri)
                }
                // SQLite has no boolean type, so synced is stored as 1 or 0. LinkDbQuery kind 0
                // reads any nonzero value back as true.
                val _tmp: Int = if (_object.synced) 1 else 0
                statement.bindLong(11, _tmp.toLong())
                val _tmpTargetPlaylistId: Long? = _object.targetPlaylistId
                if (_tmpTargetPlaylistId == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindLong(12, _tmpTargetPlaylistId)
                }
            }
            1 -> {
                val _object = value as FileMark
                statement.bindText(1, _object.songUri)
                val _tmp: Int = if (_object.isMusic) 1 else 0
                statement.bindLong(2, _tmp.toLong())
            }
            2 -> {
                val _object = value as PlaylistEntity
                statement.bindLong(1, _object.id)
                statement.bindText(2, _object.name)
                statement.bindLong(3, _object.createdAt)
            }
            3 -> {
                val _object = value as PlaylistItem
                statement.bindLong(1, _object.playlistId)
                statement.bindText(2, _object.songUri)
                statement.bindLong(3, _object.position.toLong())
            }
            4 -> {
                val _object = value as TrackMeta
                statement.bindText(1, _object.songUri)
                statement.bindLong(2, _object.rating.toLong())
                statement.bindLong(3, _object.snoozeUntil)
                statement.bindLong(4, _object.startMs)
                statement.bindLong(5, _object.stopMs)
                statement.bindLong(6, _object.silenceHeadMs)
                statement.bindLong(7, _object.silenceTailMs)
                statement.bindLong(8, _object.year.toLong())
                statement.bindText(9, _object.grouping)
            }
            5 -> {
                val _object = value as TrackTag
                statement.bindText(1, _object.songUri)
                statement.bindText(2, _object.tag)
            }
            6 -> {
                val _object = value as TrackLink
                statement.bindText(1, _object.songUri)
                statement.bindText(2, _object.nextUri)
            }
            7 -> {
                val _object = value as SegmentEntity
                statement.bindLong(1, _object.id)
                statement.bindText(2, _object.songUri)
                statement.bindLong(3, _object.startMs)
                statement.bindLong(4, _object.endMs)
                statement.bindLong(5, _object.position.toLong())
            }
            8 -> {
                val _object = value as SmartPlaylistEntity
                statement.bindLong(1, _object.id)
                statement.bindText(2, _object.name)
                val _tmp: Int = if (_object.matchAll) 1 else 0
                statement.bindLong(3, _tmp.toLong())
                statement.bindText(4, _object.rulesJson)
            }
            else -> {
                val _object = value as ParkedQueueEntity
                statement.bindLong(1, _object.id)
                statement.bindText(2, _object.label)
                statement.bindText(3, _object.urisJson)
                statement.bindLong(4, _object.queueIndex.toLong())
                statement.bindLong(5, _object.positionMs)
                statement.bindLong(6, _object.createdAt)
            }
        }
    }

    /**
     * The conflict policy differs by table. OR IGNORE keeps the existing row and writes nothing
     * (links, playlist_items, track_tags). OR REPLACE deletes the conflicting row and writes the
     * new one (file_marks, track_meta, track_links). OR ABORT fails the statement with a
     * constraint error (playlists, segments, smart_playlists, parked_queues).
     */
    fun insertSql(): String = when (kind) {
        // nullif(?, 0) is what lets callers pass LinkEntity's default id of 0 and still get a
        // generated key. The twelve placeholders line up one to one with the bind positions in
        // kind 0.
        0 -> "INSERT OR IGNORE INTO `links` (`id`,`url`,`title`,`artist`,`addedAt`,`status`,`progress`,`quality`,`error`,`mediaUri`,`synced`,`targetPlaylistId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `file_marks` (`songUri`,`isMusic`) VALUES (?,?)"
        2 -> "INSERT OR ABORT INTO `playlists` (`id`,`name`,`createdAt`) VALUES (nullif(?, 0),?,?)"
        3 -> "INSERT OR IGNORE INTO `playlist_items` (`playlistId`,`songUri`,`position`) VALUES (?,?,?)"
        4 -> "INSERT OR REPLACE INTO `track_meta` (`songUri`,`rating`,`snoozeUntil`,`startMs`,`stopMs`,`silenceHeadMs`,`silenceTailMs`,`year`,`grouping`) VALUES (?,?,?,?,?,?,?,?,?)"
        5 -> "INSERT OR IGNORE INTO `track_tags` (`songUri`,`tag`) VALUES (?,?)"
        6 -> "INSERT OR REPLACE INTO `track_links` (`songUri`,`nextUri`) VALUES (?,?)"
        7 -> "INSERT OR ABORT INTO `segments` (`id`,`songUri`,`startMs`,`endMs`,`position`) VALUES (nullif(?, 0),?,?,?,?)"
        8 -> "INSERT OR ABORT INTO `smart_playlists` (`id`,`name`,`matchAll`,`rulesJson`) VALUES (nullif(?, 0),?,?,?)"
        else -> "INSERT OR ABORT INTO `parked_queues` (`id`,`label`,`urisJson`,`queueIndex`,`positionMs`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)"
    }

    /**
     * A null value is skipped without error. Otherwise the statement is prepared, bound and
     * stepped once, and use closes it even if bind or step throws.
     */
    fun insert(connection: SQLiteConnection, value: Any?) {
        if (value == null) return
        val statement: SQLiteStatement = connection.prepare(insertSql())
        statement.use {
            bind(statement, value)
            statement.step()
        }
    }

    /**
     * Returns the new rowid, or -1 when nothing was written. Unlike insert, this method expects a
     * non-null value, because it casts value to Any before binding.
     */
    fun insertAndReturnId(connection: SQLiteConnection, value: Any?): Long {
        val statement: SQLiteStatement = connection.prepare(insertSql())
        statement.use {
            bind(statement, value as Any)
            statement.step()
        }
        // A change count of 0 means the insert wrote nothing, for example an OR IGNORE insert into
        // links that hits an existing key. In that case -1 is returned instead of reading
        // last_insert_rowid, which would still hold the id from an earlier insert.
        val _tmp: Int = getTotalChangedRows(connection)
        val _result: Long = if (_tmp == 0) {
            -1
        } else {
            // last_insert_rowid is kept per connection, so it must run on this same connection
            // right after the step. For an id sent as 0 it gives the id SQLite assigned.
            connection.prepare("SELECT last_insert_rowid()").use { st ->
                st.step()
                st.getLong(0)
            }
        }
        return _result
    }

    companion object {
        /**
         * Checks the file name before creating a RoomDatabase.Builder. A blank name, such as one
         * made only of spaces, throws IllegalArgumentException, and so does the reserved name
         * ':memory:', which would otherwise open a non-persistent database.
         */
        @JvmStatic
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String): RoomDatabase.Builder<T> = when {
            name.isBlank() -> throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            name == ":memory:" -> throw IllegalArgumentException("Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            else -> RoomDatabase.Builder(context, klass, name)
        }

        /**
         * Prepares sql on the pooled connection, steps it once and discards any result rows.
         * usePrepared releases the statement afterwards. The method is suspend because usePrepared
         * is.
         */
        @JvmStatic
        suspend fun runInTransaction(
            connection: PooledConnection,
            sql: String,
        ) {
            connection.usePrepared(sql) { it.step() }
        }
    }
}
