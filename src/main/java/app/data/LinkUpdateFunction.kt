/*
 * Runs one write of a single LinkEntity on a SQLite connection. Id 0 updates the row whose id
 * matches the entity, and any other id inserts it through the DAO's insert adapter and returns the
 * new row id.
 */
package app.data

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

public class LinkUpdateFunction(
  @JvmField public val dao: LinkDao,
  @JvmField public val value: LinkEntity,
  @JvmField public val id: Int,
) : (Any?) -> Any? {
  public override operator fun invoke(p0: Any?): Any? {
    when (id) {
      0 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE OR ABORT `links` SET `id` = ?,`url` = ?,`title` = ?,`artist` = ?,`addedAt` = ?,`status` = ?,`progress` = ?,`quality` = ?,`error` = ?,`mediaUri` = ?,`synced` = ?,`targetPlaylistId` = ? WHERE `id` = ?")
        _stmt.use {
          dao.insertAdapter.bind(_stmt, value)
          // The thirteenth placeholder is the WHERE id, so the row updated is the one whose stored
          // id equals value.id.
          _stmt.bindLong(13, value.id)
          _stmt.step()
        }
        getTotalChangedRows(_connection)
        return Unit
      }
      else -> return this@LinkUpdateFunction.dao.insertAdapter.insertAndReturnId(p0 as SQLiteConnection, value)
    }
  }
}
