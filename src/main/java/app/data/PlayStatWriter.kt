/*
 * Runs one of two raw SQL writes on the SQLiteConnection passed to invoke: a play upsert in
 * play_stats or a song delete from playlist_items. The statement is closed in finally even when
 * step throws.
 */
package app.data

import androidx.sqlite.SQLiteConnection

class PlayStatWriter private constructor(
    private val kind: Int,
    private val id: Long,
    private val songUri: String,
) : (Any?) -> Any {

    /**
     * The (id, songUri) argument order selects the playlist_items delete, with id used as
     * playlistId.
     */
    constructor(id: Long, songUri: String) : this(1, id, songUri)
    /**
     * The (songUri, id) argument order selects the play upsert, with id bound as the lastPlayed
     * value.
     */
    constructor(songUri: String, id: Long) : this(0, id, songUri)

    override fun invoke(connection: Any?): Any {
        when (kind) {
            0 -> {
                val db = connection as SQLiteConnection
                // A new song gets a row with playCount 1 and skipCount 0; an existing song gets
                // playCount + 1 and a new lastPlayed, and its skipCount is left unchanged.
                val stmt = db.prepare(
                    "INSERT INTO play_stats(songUri, playCount, lastPlayed, skipCount) VALUES(?, 1, ?, 0) " +
                    "ON CONFLICT(songUri) DO UPDATE SET playCount = playCount + 1, lastPlayed = ?"
                )
                try {
                    stmt.bindText(1, songUri)
                    stmt.bindLong(2, id)
                    stmt.bindLong(3, id)
                    stmt.step()
                } finally {
                    stmt.close()
                }
                return Unit
            }
            else -> {
                val db = connection as SQLiteConnection
                val stmt = db.prepare("DELETE FROM playlist_items WHERE playlistId=? AND songUri=?")
                try {
                    stmt.bindLong(1, id)
                    stmt.bindText(2, songUri)
                    stmt.step()
                } finally {
                    stmt.close()
                }
                return Unit
            }
        }
    }
}
