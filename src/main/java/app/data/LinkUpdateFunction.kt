package app.data

public class LinkUpdateFunction(
  @JvmField public val dao: LinkDao,
  @JvmField public val value: Link,
  @JvmField public val id: Int,
) : P4.k_2 {
  public override operator fun invoke(p0: Any?): Any? {
    // Id 0 runs the update. Any other id goes to the DAO insert adapter.
    when (id) {
      0 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        // Thirteen placeholders: twelve column values, then the id in the WHERE clause.
        val _stmt: e3.c_2 = _connection.B0("UPDATE OR ABORT `links` SET `id` = ?,`url` = ?,`title` = ?,`artist` = ?,`addedAt` = ?,`status` = ?,`progress` = ?,`quality` = ?,`error` = ?,`mediaUri` = ?,`synced` = ?,`targetPlaylistId` = ? WHERE `id` = ?")
        _stmt.use {
          TrackRepository.bindTrack(_stmt, value)
          _stmt.w0()
        }
        // Runs only after use has closed the statement, and only when execution did not throw.
        W4.G_2.P(_connection)
        return Unit
      }
      else -> return this@LinkUpdateFunction.dao.insertAdapter.f(p0 as e3.a_2, value)
    }
  }
}
