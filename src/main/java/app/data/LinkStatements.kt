/*
 * Each class is a callback for a database call: it casts the Any? argument to SQLiteConnection,
 * prepares one statement, binds parameters by 1-based index, steps it and closes it in a finally
 * block, so the statement is released even when binding or reading throws. The reader returns a
 * LinkEntity or null, and the writers return Unit.
 */
package app.data

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/** Reads the links row with the given id, or null (kind 1). */
class LinkIdStatement(val id: Long, val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(connection: Any?): Any? {
        val st = (connection as SQLiteConnection).prepare("SELECT * FROM links WHERE id = ?")
        try {
            st.bindLong(1, id)
            // When no row has this id, step returns false and null is returned, while the finally
            // block still closes the statement.
            if (!st.step()) return null
            // Columns are found by name, so the column order of SELECT * doesn't matter, and a
            // missing column throws.
            fun text(name: String): String? =
                getColumnIndexOrThrow(st, name).let { if (st.isNull(it)) null else st.getText(it) }
            fun long(name: String): Long = st.getLong(getColumnIndexOrThrow(st, name))
            val playlist = getColumnIndexOrThrow(st, "targetPlaylistId")
            // A NULL url throws at !!. Synced is true for any nonzero value, and progress is read
            // as a double and narrowed to Float.
            return LinkEntity(
                id = long("id"),
                url = text("url")!!,
                title = text("title"),
                artist = text("artist"),
                addedAt = long("addedAt"),
                status = long("status").toInt(),
                progress = st.getDouble(getColumnIndexOrThrow(st, "progress")).toFloat(),
                quality = long("quality").toInt(),
                error = text("error"),
                mediaUri = text("mediaUri"),
                synced = long("synced") != 0L,
                targetPlaylistId = if (st.isNull(playlist)) null else st.getLong(playlist),
            )
        } finally {
            st.close()
        }
    }
}

/** Sets a link's status, progress, title, artist, saved file and error. */
class LinkMetaUpdate(
    val status: Int,
    val progress: Float,
    val title: String?,
    val artist: String?,
    val mediaUri: String?,
    val error: String?,
    val id: Long,
) : (Any?) -> Any? {
    override operator fun invoke(connection: Any?): Any? {
        val st = (connection as SQLiteConnection).prepare(
            "UPDATE links SET status = ?, progress = ?, title = ?, artist = ?, mediaUri = ?, error = ? WHERE id = ?"
        )
        try {
            st.bindLong(1, status.toLong())
            st.bindDouble(2, progress.toDouble())
            // Index i binds to parameter i + 3, so title goes to 3 and error, at i = 3, goes to 6.
            // A null binds SQL NULL.
            listOf(title, artist, mediaUri, error).forEachIndexed { i, v ->
                if (v == null) st.bindNull(i + 3) else st.bindText(i + 3, v)
            }
            st.bindLong(7, id)
            st.step()
        } finally {
            st.close()
        }
        return Unit
    }
}

/** Runs [sql] with each of [args] bound in turn as a text parameter. */
class SqlListStatement(val kind: Int, val sql: String, val args: List<String>) : (Any?) -> Any? {
    override operator fun invoke(connection: Any?): Any? {
        val st = (connection as SQLiteConnection).prepare(sql)
        try {
            args.forEachIndexed { i, arg -> st.bindText(i + 1, arg) }
            // A single step runs, so no rows are read back.
            st.step()
        } finally {
            st.close()
        }
        return Unit
    }
}

/** Kind 0 stores a note shown on the link's card; kind 1 marks it downloading at [progress]. */
class LinkProgressUpdate(val id: Long, val note: String?, val progress: Float, val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(connection: Any?): Any? {
        val sql = if (kind == 0) "UPDATE links SET error = ? WHERE id = ?"
        else "UPDATE links SET status = 1, progress = ? WHERE id = ?"
        val st = (connection as SQLiteConnection).prepare(sql)
        try {
            // Both SQL forms take two parameters, the value first and the id second.
            if (kind != 0) st.bindDouble(1, progress.toDouble())
            else if (note == null) st.bindNull(1) else st.bindText(1, note)
            st.bindLong(2, id)
            st.step()
        } finally {
            st.close()
        }
        return Unit
    }
}
