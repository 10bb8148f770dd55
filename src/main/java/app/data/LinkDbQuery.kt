/*
 * Packs several one-argument operations into a single function object chosen by kind. Kinds 0 to 6
 * run a SQL statement on a SQLiteConnection with arg bound as its only parameter; the other kinds
 * treat arg as text and transform it. The invoke parameter changes meaning with kind: a
 * SQLiteConnection for 0 to 6, a String line for 12, and an IntRange otherwise. Read kinds return
 * an entity, null or a list, and write kinds return Unit. Every statement is closed in a finally
 * block, so a failed bind or read still releases it.
 */
package app.data

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/** Runs one of several single-argument statements or string helpers, selected by [kind]. */
class LinkDbQuery(val arg: String, val kind: Int) : (Any?) -> Any? {
    /**
     * Returns Any? so one type can serve entity, list, Unit and string results. LinkDao casts the
     * result back, for example to LinkEntity?.
     */
    override operator fun invoke(connection: Any?): Any? =
        when (kind) {
            0 -> {
                val c = connection as SQLiteConnection
                val st = c.prepare("SELECT * FROM links WHERE url=?")
                try {
                    st.bindText(1, arg)
                    // Column indices are resolved by name once, before stepping.
                    // getColumnIndexOrThrow throws if links lacks a column, so a renamed column
                    // fails here instead of a wrong field being read.
                    val _columnIndexOfEntity = getColumnIndexOrThrow(st, "id")
                    val _cursorIndexOfEntity = getColumnIndexOrThrow(st, "url")
                    val _cursorIndexOfEntity_1 = getColumnIndexOrThrow(st, "title")
                    val _cursorIndexOfEntity_2 = getColumnIndexOrThrow(st, "artist")
                    val _cursorIndexOfEntity_3 = getColumnIndexOrThrow(st, "addedAt")
                    val _cursorIndexOfEntity_4 = getColumnIndexOrThrow(st, "status")
                    val _cursorIndexOfEntity_5 = getColumnIndexOrThrow(st, "progress")
                    val _cursorIndexOfEntity_6 = getColumnIndexOrThrow(st, "quality")
                    val _cursorIndexOfEntity_7 = getColumnIndexOrThrow(st, "error")
                    val _cursorIndexOfEntity_8 = getColumnIndexOrThrow(st, "mediaUri")
                    val _cursorIndexOfEntity_9 = getColumnIndexOrThrow(st, "synced")
                    val _cursorIndexOfEntity_10 = getColumnIndexOrThrow(st, "targetPlaylistId")
                    // Only the first matching row is read, and no row gives null.
                    val _tmp = if (st.step()) {
                        val _tmpId = st.getLong(_columnIndexOfEntity)
                        val _tmpUrl = st.getText(_cursorIndexOfEntity)
                        val _tmpTitle = if (st.isNull(_cursorIndexOfEntity_1)) null else st.getText(_cursorIndexOfEntity_1)
                        val _tmpArtist = if (st.isNull(_cursorIndexOfEntity_2)) null else st.getText(_cursorIndexOfEntity_2)
                        val _tmpAddedAt = st.getLong(_cursorIndexOfEntity_3)
                        // Stored integers and doubles are narrowed back to the entity's Int and
                        // Float fields. For synced, any nonzero value becomes true.
                        val _tmpStatus = st.getLong(_cursorIndexOfEntity_4).toInt()
                        val _tmpProgress = st.getDouble(_cursorIndexOfEntity_5).toFloat()
                        val _tmpQuality = st.getLong(_cursorIndexOfEntity_6).toInt()
                        val _tmpError = if (st.isNull(_cursorIndexOfEntity_7)) null else st.getText(_cursorIndexOfEntity_7)
                        val _tmpMediaUri = if (st.isNull(_cursorIndexOfEntity_8)) null else st.getText(_cursorIndexOfEntity_8)
                        val _tmpSynced = st.getLong(_cursorIndexOfEntity_9).toInt() != 0
                        val _tmpTargetPlaylistId = if (st.isNull(_cursorIndexOfEntity_10)) null else st.getLong(_cursorIndexOfEntity_10)
                        LinkEntity(
                            id = _tmpId,
                            url = _tmpUrl,
                            title = _tmpTitle,
                            artist = _tmpArtist,
                            addedAt = _tmpAddedAt,
                            status = _tmpStatus,
                            progress = _tmpProgress,
                            quality = _tmpQuality,
                            error = _tmpError,
                            mediaUri = _tmpMediaUri,
                            synced = _tmpSynced,
                            targetPlaylistId = _tmpTargetPlaylistId,
                        )
                    } else {
                        null
                    }
                    _tmp
                } finally {
                    st.close()
                }
            }
            1 -> {
                val c = connection as SQLiteConnection
                // Removes the mark for one song. An unknown songUri deletes nothing and does not
                // throw.
                val st = c.prepare("DELETE FROM file_marks WHERE songUri = ?")
                try {
                    st.bindText(1, arg)
                    st.step()
                } finally {
                    st.close()
                }
                Unit
            }
            2 -> {
                val c = connection as SQLiteConnection
                // ON CONFLICT(songUri) applies only if songUri has a unique index or key. The
                // first skip of a song inserts playCount 0, lastPlayed 0 and skipCount 1. Each
                // later skip adds 1 to skipCount and leaves the other columns as they are, so
                // three skips give skipCount 3.
                val st = c.prepare("INSERT INTO play_stats(songUri, playCount, lastPlayed, skipCount) VALUES(?, 0, 0, 1) ON CONFLICT(songUri) DO UPDATE SET skipCount = skipCount + 1")
                try {
                    st.bindText(1, arg)
                    st.step()
                } finally {
                    st.close()
                }
                Unit
            }
            3 -> {
                val c = connection as SQLiteConnection
                // There is no ORDER BY, so when several playlists share a name, LIMIT 1 returns
                // whichever row SQLite finds first.
                val st = c.prepare("SELECT * FROM playlists WHERE name=? LIMIT 1")
                try {
                    st.bindText(1, arg)
                    val _columnIndexOfEntity = getColumnIndexOrThrow(st, "id")
                    val _cursorIndexOfEntity = getColumnIndexOrThrow(st, "name")
                    val _cursorIndexOfEntity_1 = getColumnIndexOrThrow(st, "createdAt")
                    val _tmp = if (st.step()) {
                        val _tmpId = st.getLong(_columnIndexOfEntity)
                        val _tmpName = st.getText(_cursorIndexOfEntity)
                        val _tmpCreatedAt = st.getLong(_cursorIndexOfEntity_1)
                        PlaylistEntity(
                            id = _tmpId,
                            name = _tmpName,
                            createdAt = _tmpCreatedAt,
                        )
                    } else {
                        null
                    }
                    _tmp
                } finally {
                    st.close()
                }
            }
            4 -> {
                val c = connection as SQLiteConnection
                // Collects the playlistId of every playlist_items row holding the song, in no
                // fixed order. A song in no playlist gives an empty list.
                val st = c.prepare("SELECT playlistId FROM playlist_items WHERE songUri = ?")
                try {
                    st.bindText(1, arg)
                    val _result = mutableListOf<Long>()
                    while (st.step()) {
                        val _item: Long
                        _item = st.getLong(0)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    st.close()
                }
            }
            5 -> {
                val c = connection as SQLiteConnection
                val st = c.prepare("DELETE FROM segments WHERE songUri = ?")
                try {
                    st.bindText(1, arg)
                    st.step()
                } finally {
                    st.close()
                }
                Unit
            }
            6 -> {
                val c = connection as SQLiteConnection
                // Rows are sorted by position, ascending. The SegmentEntity constructor below
                // takes id, songUri, startMs, endMs and position in that positional order.
                val st = c.prepare("SELECT * FROM segments WHERE songUri = ? ORDER BY position")
                try {
                    st.bindText(1, arg)
                    val _columnIndexOfId = getColumnIndexOrThrow(st, "id")
                    val _columnIndexOfSongUri = getColumnIndexOrThrow(st, "songUri")
                    val _columnIndexOfStartMs = getColumnIndexOrThrow(st, "startMs")
                    val _columnIndexOfEndMs = getColumnIndexOrThrow(st, "endMs")
                    val _columnIndexOfPosition = getColumnIndexOrThrow(st, "position")
                    val _result = mutableListOf<SegmentEntity>()
                    while (st.step()) {
                        val _item: SegmentEntity
                        val _tmpId: Long
                        _tmpId = st.getLong(_columnIndexOfId)
                        val _tmpSongUri: String
                        _tmpSongUri = st.getText(_columnIndexOfSongUri)
                        val _tmpStartMs: Long
                        _tmpStartMs = st.getLong(_columnIndexOfStartMs)
                        val _tmpEndMs: Long
                        _tmpEndMs = st.getLong(_columnIndexOfEndMs)
                        val _tmpPosition: Int
                        // position is read as a Long and narrowed to the entity's Int.
                        _tmpPosition = st.getLong(_columnIndexOfPosition).toInt()
                        _item = SegmentEntity(_tmpId,_tmpSongUri,_tmpStartMs,_tmpEndMs,_tmpPosition)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    st.close()
                }
            }
            12 -> {
                // Prefixes a line with [arg]; blank lines shorter than [arg] become [arg] itself.
                val line = connection as String
                // With arg '> ', the line 'abc' becomes '> abc' and a one-space line becomes '> '.
                // A blank line two or more characters long is returned unchanged, without the
                // prefix.
                if (line.isBlank()) {
                    if (line.length < arg.length) arg else line
                } else {
                    arg + line
                }
            }
            else -> {
                // Every kind not matched above lands here, including 7 to 11. substring with an
                // IntRange includes both ends, so arg 'playlist' with 0..3 gives 'play'. A range
                // past the end of arg throws StringIndexOutOfBoundsException.
                arg.substring(connection as IntRange)
            }
        }
}
