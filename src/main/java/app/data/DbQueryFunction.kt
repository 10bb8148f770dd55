/*
 * Maps small integer ids to one-argument operations used by the data layer. Most ids take a
 * SQLiteConnection and run one fixed SQL statement, turning its rows into entity lists, a count or
 * nothing. A few ids take a JSON builder, lyric line, audio file, regex match or byte instead.
 * invoke picks the branch by the id given at construction and casts its argument to the type that
 * branch needs, so an argument of another type throws ClassCastException. Every SQL branch
 * prepares its statement, steps it and closes it in a finally block, and ids outside 0 to 28
 * hex-format a byte.
 */
package app.data

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.serialization.json.JsonBuilder
import app.lyrics.LyricLine
import app.lyrics.ReplayGainHelper
import app.lyrics.Gains
import java.io.File
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.Tag
import org.jaudiotagger.tag.TagOptionSingleton

/**
 * Holds nothing but the branch id, so one instance can be invoked again and again with new
 * arguments and keeps no state between calls.
 */
public class DbQueryFunction(@JvmField public val id: Int) : (Any?) -> Any? {
  public override operator fun invoke(p0: Any?): Any? {
    when (id) {
      // Sets every row with status 1 back to status 0, with zero progress and a NULL error; rows
      // in any other status are left as they are. Returns Unit however many rows changed.
      0 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE links SET status = 0, progress = 0, error = NULL WHERE status = 1")
        try {
          // An UPDATE produces no result rows, so a single step runs it to completion.
          _stmt.step()
          return Unit
        } finally {
          // Closing in finally releases the statement even when prepare succeeded but step throws.
          _stmt.close()
        }
      }
      // Loads every link with the newest addedAt first; rows with equal addedAt come back in no
      // defined order.
      1 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM links ORDER BY addedAt DESC")
        try {
          // Columns are found by name, so the table's column order behind SELECT * does not
          // matter; a missing column throws before any row is read.
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfArtist: Int = getColumnIndexOrThrow(_stmt, "artist")
          val _columnIndexOfAddedAt: Int = getColumnIndexOrThrow(_stmt, "addedAt")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
          val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
          val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
          val _columnIndexOfMediaUri: Int = getColumnIndexOrThrow(_stmt, "mediaUri")
          val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
          val _columnIndexOfTargetPlaylistId: Int = getColumnIndexOrThrow(_stmt, "targetPlaylistId")
          val _result: MutableList<LinkEntity> = ArrayList<LinkEntity>()
          // step returns false once the rows run out, so an empty table gives an empty list, not
          // null.
          while (_stmt.step()) {
            val _item: LinkEntity
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpUrl: String
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
            // title may be NULL in the table; testing isNull first keeps it null instead of
            // reading a value from a NULL column.
            val _tmpTitle: String?
            if (_stmt.isNull(_columnIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            }
            val _tmpArtist: String?
            if (_stmt.isNull(_columnIndexOfArtist)) {
              _tmpArtist = null
            } else {
              _tmpArtist = _stmt.getText(_columnIndexOfArtist)
            }
            val _tmpAddedAt: Long
            _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt)
            val _tmpStatus: Int
            // status is stored as a 64-bit integer and narrowed with toInt, which keeps only the
            // low 32 bits.
            _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
            val _tmpProgress: Float
            // progress is read as a double and narrowed to Float, so precision beyond a float is
            // lost.
            _tmpProgress = _stmt.getDouble(_columnIndexOfProgress).toFloat()
            val _tmpQuality: Int
            _tmpQuality = _stmt.getLong(_columnIndexOfQuality).toInt()
            val _tmpError: String?
            if (_stmt.isNull(_columnIndexOfError)) {
              _tmpError = null
            } else {
              _tmpError = _stmt.getText(_columnIndexOfError)
            }
            val _tmpMediaUri: String?
            if (_stmt.isNull(_columnIndexOfMediaUri)) {
              _tmpMediaUri = null
            } else {
              _tmpMediaUri = _stmt.getText(_columnIndexOfMediaUri)
            }
            // synced is stored as an integer: 0 maps to false, and any other value, such as 1 or
            // -1, maps to true.
            val _tmpSynced: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfSynced).toInt()
            _tmpSynced = _tmp != 0
            // A link with no target playlist gets null here rather than 0, because isNull is
            // checked before getLong.
            val _tmpTargetPlaylistId: Long?
            if (_stmt.isNull(_columnIndexOfTargetPlaylistId)) {
              _tmpTargetPlaylistId = null
            } else {
              _tmpTargetPlaylistId = _stmt.getLong(_columnIndexOfTargetPlaylistId)
            }
            // Arguments must follow the LinkEntity constructor order, not the column index order.
            _item = LinkEntity(_tmpId,_tmpUrl,_tmpTitle,_tmpArtist,_tmpAddedAt,_tmpStatus,_tmpProgress,_tmpQuality,_tmpError,_tmpMediaUri,_tmpSynced,_tmpTargetPlaylistId)
            _result.add(_item)
          }
          // Rows keep the order given by the ORDER BY clause.
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Lists the media URIs of links whose status is 2. The IS NOT NULL filter is what lets
      // getText read column 0 below without a null check.
      2 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT mediaUri FROM links WHERE status = 2 AND mediaUri IS NOT NULL")
        try {
          val _result: MutableList<String> = ArrayList<String>()
          while (_stmt.step()) {
            val _item: String
            // Index 0 is the only column selected.
            _item = _stmt.getText(0)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      3 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        // COUNT(*) always yields one row, so the else branch is only a fallback; zero matching
        // links still arrive as a row holding 0.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT COUNT(*) FROM links WHERE status = 2")
        try {
          val _result: Int
          if (_stmt.step()) {
            val _tmp: Int
            _tmp = _stmt.getLong(0).toInt()
            _result = _tmp
          } else {
            _result = 0
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Same query and row mapping as branch 1, so a change to the links columns has to be made in
      // both branches.
      4 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM links ORDER BY addedAt DESC")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfArtist: Int = getColumnIndexOrThrow(_stmt, "artist")
          val _columnIndexOfAddedAt: Int = getColumnIndexOrThrow(_stmt, "addedAt")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
          val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
          val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
          val _columnIndexOfMediaUri: Int = getColumnIndexOrThrow(_stmt, "mediaUri")
          val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
          val _columnIndexOfTargetPlaylistId: Int = getColumnIndexOrThrow(_stmt, "targetPlaylistId")
          val _result: MutableList<LinkEntity> = ArrayList<LinkEntity>()
          while (_stmt.step()) {
            val _item: LinkEntity
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpUrl: String
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
            val _tmpTitle: String?
            if (_stmt.isNull(_columnIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            }
            val _tmpArtist: String?
            if (_stmt.isNull(_columnIndexOfArtist)) {
              _tmpArtist = null
            } else {
              _tmpArtist = _stmt.getText(_columnIndexOfArtist)
            }
            val _tmpAddedAt: Long
            _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt)
            val _tmpStatus: Int
            _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
            val _tmpProgress: Float
            _tmpProgress = _stmt.getDouble(_columnIndexOfProgress).toFloat()
            val _tmpQuality: Int
            _tmpQuality = _stmt.getLong(_columnIndexOfQuality).toInt()
            val _tmpError: String?
            if (_stmt.isNull(_columnIndexOfError)) {
              _tmpError = null
            } else {
              _tmpError = _stmt.getText(_columnIndexOfError)
            }
            val _tmpMediaUri: String?
            if (_stmt.isNull(_columnIndexOfMediaUri)) {
              _tmpMediaUri = null
            } else {
              _tmpMediaUri = _stmt.getText(_columnIndexOfMediaUri)
            }
            val _tmpSynced: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfSynced).toInt()
            _tmpSynced = _tmp != 0
            val _tmpTargetPlaylistId: Long?
            if (_stmt.isNull(_columnIndexOfTargetPlaylistId)) {
              _tmpTargetPlaylistId = null
            } else {
              _tmpTargetPlaylistId = _stmt.getLong(_columnIndexOfTargetPlaylistId)
            }
            _item = LinkEntity(_tmpId,_tmpUrl,_tmpTitle,_tmpArtist,_tmpAddedAt,_tmpStatus,_tmpProgress,_tmpQuality,_tmpError,_tmpMediaUri,_tmpSynced,_tmpTargetPlaylistId)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Returns every file mark in no particular order; isMusic is stored as an integer and any
      // nonzero value reads as true.
      5 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM file_marks")
        try {
          val _columnIndexOfSongUri: Int = getColumnIndexOrThrow(_stmt, "songUri")
          val _columnIndexOfIsMusic: Int = getColumnIndexOrThrow(_stmt, "isMusic")
          val _result: MutableList<FileMark> = ArrayList<FileMark>()
          while (_stmt.step()) {
            val _item: FileMark
            val _tmpSongUri: String
            _tmpSongUri = _stmt.getText(_columnIndexOfSongUri)
            val _tmpIsMusic: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfIsMusic).toInt()
            _tmpIsMusic = _tmp != 0
            _item = FileMark(_tmpSongUri,_tmpIsMusic)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      6 -> {
        p0 as Long
        return "?"
      }
      // Loads all play statistics unsorted. playCount and skipCount are narrowed to Int while
      // lastPlayed stays a Long.
      7 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM play_stats")
        try {
          val _columnIndexOfSongUri: Int = getColumnIndexOrThrow(_stmt, "songUri")
          val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "playCount")
          val _columnIndexOfLastPlayed: Int = getColumnIndexOrThrow(_stmt, "lastPlayed")
          val _columnIndexOfSkipCount: Int = getColumnIndexOrThrow(_stmt, "skipCount")
          val _result: MutableList<PlayStat> = ArrayList<PlayStat>()
          while (_stmt.step()) {
            val _item: PlayStat
            val _tmpSongUri: String
            _tmpSongUri = _stmt.getText(_columnIndexOfSongUri)
            val _tmpPlayCount: Int
            _tmpPlayCount = _stmt.getLong(_columnIndexOfPlayCount).toInt()
            val _tmpLastPlayed: Long
            _tmpLastPlayed = _stmt.getLong(_columnIndexOfLastPlayed)
            val _tmpSkipCount: Int
            _tmpSkipCount = _stmt.getLong(_columnIndexOfSkipCount).toInt()
            _item = PlayStat(_tmpSongUri,_tmpPlayCount,_tmpLastPlayed,_tmpSkipCount)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Returns at most 200 rows, with the most recent lastPlayed first; anything older than the
      // 200th newest is not returned.
      8 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM play_stats ORDER BY lastPlayed DESC LIMIT 200")
        try {
          val _columnIndexOfSongUri: Int = getColumnIndexOrThrow(_stmt, "songUri")
          val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "playCount")
          val _columnIndexOfLastPlayed: Int = getColumnIndexOrThrow(_stmt, "lastPlayed")
          val _columnIndexOfSkipCount: Int = getColumnIndexOrThrow(_stmt, "skipCount")
          val _result: MutableList<PlayStat> = ArrayList<PlayStat>()
          while (_stmt.step()) {
            val _item: PlayStat
            val _tmpSongUri: String
            _tmpSongUri = _stmt.getText(_columnIndexOfSongUri)
            val _tmpPlayCount: Int
            _tmpPlayCount = _stmt.getLong(_columnIndexOfPlayCount).toInt()
            val _tmpLastPlayed: Long
            _tmpLastPlayed = _stmt.getLong(_columnIndexOfLastPlayed)
            val _tmpSkipCount: Int
            _tmpSkipCount = _stmt.getLong(_columnIndexOfSkipCount).toInt()
            _item = PlayStat(_tmpSongUri,_tmpPlayCount,_tmpLastPlayed,_tmpSkipCount)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Orders by playCount and breaks ties by lastPlayed. For example, two songs played 5 times
      // each come back with the more recently played one first. Capped at 200 rows.
      9 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM play_stats ORDER BY playCount DESC, lastPlayed DESC LIMIT 200")
        try {
          val _columnIndexOfSongUri: Int = getColumnIndexOrThrow(_stmt, "songUri")
          val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "playCount")
          val _columnIndexOfLastPlayed: Int = getColumnIndexOrThrow(_stmt, "lastPlayed")
          val _columnIndexOfSkipCount: Int = getColumnIndexOrThrow(_stmt, "skipCount")
          val _result: MutableList<PlayStat> = ArrayList<PlayStat>()
          while (_stmt.step()) {
            val _item: PlayStat
            val _tmpSongUri: String
            _tmpSongUri = _stmt.getText(_columnIndexOfSongUri)
            val _tmpPlayCount: Int
            _tmpPlayCount = _stmt.getLong(_columnIndexOfPlayCount).toInt()
            val _tmpLastPlayed: Long
            _tmpLastPlayed = _stmt.getLong(_columnIndexOfLastPlayed)
            val _tmpSkipCount: Int
            _tmpSkipCount = _stmt.getLong(_columnIndexOfSkipCount).toInt()
            _item = PlayStat(_tmpSongUri,_tmpPlayCount,_tmpLastPlayed,_tmpSkipCount)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Lists playlists with the newest createdAt first, mapping id, name and createdAt in the
      // constructor's order.
      10 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM playlists ORDER BY createdAt DESC")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
          val _result: MutableList<PlaylistEntity> = ArrayList<PlaylistEntity>()
          while (_stmt.step()) {
            val _item: PlaylistEntity
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpName: String
            _tmpName = _stmt.getText(_columnIndexOfName)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            _item = PlaylistEntity(_tmpId,_tmpName,_tmpCreatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Builds one TrackTag per row, so a song URI appears in the list as many times as it has tag
      // rows.
      11 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM track_tags")
        try {
          val _columnIndexOfSongUri: Int = getColumnIndexOrThrow(_stmt, "songUri")
          val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
          val _result: MutableList<TrackTag> = ArrayList<TrackTag>()
          while (_stmt.step()) {
            val _item: TrackTag
            val _tmpSongUri: String
            _tmpSongUri = _stmt.getText(_columnIndexOfSongUri)
            val _tmpTag: String
            _tmpTag = _stmt.getText(_columnIndexOfTag)
            _item = TrackTag(_tmpSongUri,_tmpTag)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Returns at most the five newest parked queues. urisJson is passed on as raw text and is
      // not parsed here.
      12 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM parked_queues ORDER BY createdAt DESC LIMIT 5")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
          val _columnIndexOfUrisJson: Int = getColumnIndexOrThrow(_stmt, "urisJson")
          val _columnIndexOfQueueIndex: Int = getColumnIndexOrThrow(_stmt, "queueIndex")
          val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
          val _result: MutableList<ParkedQueueEntity> = ArrayList<ParkedQueueEntity>()
          while (_stmt.step()) {
            val _item: ParkedQueueEntity
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpLabel: String
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
            val _tmpUrisJson: String
            _tmpUrisJson = _stmt.getText(_columnIndexOfUrisJson)
            val _tmpQueueIndex: Int
            _tmpQueueIndex = _stmt.getLong(_columnIndexOfQueueIndex).toInt()
            val _tmpPositionMs: Long
            _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            _item = ParkedQueueEntity(_tmpId,_tmpLabel,_tmpUrisJson,_tmpQueueIndex,_tmpPositionMs,_tmpCreatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Lists smart playlists with the highest id first; rulesJson stays unparsed text and
      // matchAll maps any nonzero value to true.
      13 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM smart_playlists ORDER BY id DESC")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfMatchAll: Int = getColumnIndexOrThrow(_stmt, "matchAll")
          val _columnIndexOfRulesJson: Int = getColumnIndexOrThrow(_stmt, "rulesJson")
          val _result: MutableList<SmartPlaylistEntity> = ArrayList<SmartPlaylistEntity>()
          while (_stmt.step()) {
            val _item: SmartPlaylistEntity
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpName: String
            _tmpName = _stmt.getText(_columnIndexOfName)
            val _tmpMatchAll: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfMatchAll).toInt()
            _tmpMatchAll = _tmp != 0
            val _tmpRulesJson: String
            _tmpRulesJson = _stmt.getText(_columnIndexOfRulesJson)
            _item = SmartPlaylistEntity(_tmpId,_tmpName,_tmpMatchAll,_tmpRulesJson)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Deletes every parked queue outside the five newest by createdAt, the same limit that
      // branch 12 reads with. With five or fewer rows nothing is removed; with seven, the two
      // oldest are dropped.
      14 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM parked_queues WHERE id NOT IN (SELECT id FROM parked_queues ORDER BY createdAt DESC LIMIT 5)")
        try {
          _stmt.step()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      // Builds one TrackLink per row, pairing a song URI with the URI stored in nextUri; both are
      // read without null checks.
      15 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM track_links")
        try {
          val _columnIndexOfSongUri: Int = getColumnIndexOrThrow(_stmt, "songUri")
          val _columnIndexOfNextUri: Int = getColumnIndexOrThrow(_stmt, "nextUri")
          val _result: MutableList<TrackLink> = ArrayList<TrackLink>()
          while (_stmt.step()) {
            val _item: TrackLink
            val _tmpSongUri: String
            _tmpSongUri = _stmt.getText(_columnIndexOfSongUri)
            val _tmpNextUri: String
            _tmpNextUri = _stmt.getText(_columnIndexOfNextUri)
            _item = TrackLink(_tmpSongUri,_tmpNextUri)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Reads all per-track metadata. Every numeric column comes through getLong: rating and year
      // are narrowed to Int, and the millisecond fields stay Long.
      16 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM track_meta")
        try {
          val _columnIndexOfSongUri: Int = getColumnIndexOrThrow(_stmt, "songUri")
          val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
          val _columnIndexOfSnoozeUntil: Int = getColumnIndexOrThrow(_stmt, "snoozeUntil")
          val _columnIndexOfStartMs: Int = getColumnIndexOrThrow(_stmt, "startMs")
          val _columnIndexOfStopMs: Int = getColumnIndexOrThrow(_stmt, "stopMs")
          val _columnIndexOfSilenceHeadMs: Int = getColumnIndexOrThrow(_stmt, "silenceHeadMs")
          val _columnIndexOfSilenceTailMs: Int = getColumnIndexOrThrow(_stmt, "silenceTailMs")
          val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
          val _columnIndexOfGrouping: Int = getColumnIndexOrThrow(_stmt, "grouping")
          val _result: MutableList<TrackMeta> = ArrayList<TrackMeta>()
          while (_stmt.step()) {
            val _item: TrackMeta
            val _tmpSongUri: String
            _tmpSongUri = _stmt.getText(_columnIndexOfSongUri)
            val _tmpRating: Int
            _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
            val _tmpSnoozeUntil: Long
            _tmpSnoozeUntil = _stmt.getLong(_columnIndexOfSnoozeUntil)
            val _tmpStartMs: Long
            _tmpStartMs = _stmt.getLong(_columnIndexOfStartMs)
            val _tmpStopMs: Long
            _tmpStopMs = _stmt.getLong(_columnIndexOfStopMs)
            val _tmpSilenceHeadMs: Long
            _tmpSilenceHeadMs = _stmt.getLong(_columnIndexOfSilenceHeadMs)
            val _tmpSilenceTailMs: Long
            _tmpSilenceTailMs = _stmt.getLong(_columnIndexOfSilenceTailMs)
            val _tmpYear: Int
            _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
            val _tmpGrouping: String
            _tmpGrouping = _stmt.getText(_columnIndexOfGrouping)
            _item = TrackMeta(_tmpSongUri,_tmpRating,_tmpSnoozeUntil,_tmpStartMs,_tmpStopMs,_tmpSilenceHeadMs,_tmpSilenceTailMs,_tmpYear,_tmpGrouping)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Returns all segments unsorted. The position value is copied into each entity but plays no
      // part in the order of the list.
      17 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM segments")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfSongUri: Int = getColumnIndexOrThrow(_stmt, "songUri")
          val _columnIndexOfStartMs: Int = getColumnIndexOrThrow(_stmt, "startMs")
          val _columnIndexOfEndMs: Int = getColumnIndexOrThrow(_stmt, "endMs")
          val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
          val _result: MutableList<SegmentEntity> = ArrayList<SegmentEntity>()
          while (_stmt.step()) {
            val _item: SegmentEntity
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpSongUri: String
            _tmpSongUri = _stmt.getText(_columnIndexOfSongUri)
            val _tmpStartMs: Long
            _tmpStartMs = _stmt.getLong(_columnIndexOfStartMs)
            val _tmpEndMs: Long
            _tmpEndMs = _stmt.getLong(_columnIndexOfEndMs)
            val _tmpPosition: Int
            _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
            _item = SegmentEntity(_tmpId,_tmpSongUri,_tmpStartMs,_tmpEndMs,_tmpPosition)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      // Same mapping as branch 13 but without ORDER BY, so rows come in whatever order SQLite
      // returns them.
      18 -> {
        val _connection: SQLiteConnection = p0 as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM smart_playlists")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfMatchAll: Int = getColumnIndexOrThrow(_stmt, "matchAll")
          val _columnIndexOfRulesJson: Int = getColumnIndexOrThrow(_stmt, "rulesJson")
          val _result: MutableList<SmartPlaylistEntity> = ArrayList<SmartPlaylistEntity>()
          while (_stmt.step()) {
            val _item: SmartPlaylistEntity
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpName: String
            _tmpName = _stmt.getText(_columnIndexOfName)
            val _tmpMatchAll: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfMatchAll).toInt()
            _tmpMatchAll = _tmp != 0
            val _tmpRulesJson: String
            _tmpRulesJson = _stmt.getText(_columnIndexOfRulesJson)
            _item = SmartPlaylistEntity(_tmpId,_tmpName,_tmpMatchAll,_tmpRulesJson)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      19 -> {
        p0 as String
        return Unit
      }
      // Reads the first capture group as hexadecimal and turns it into one character: a group of
      // "41" gives 65, which becomes "A". A group that is not valid hex throws
      // NumberFormatException, and toChar keeps only the low 16 bits of a larger value.
      20 -> {
        val m: MatchResult = p0 as MatchResult
        return m.groupValues[1].toInt(16).toChar().toString()
      }
      // Configures a JSON builder to skip keys the target class does not declare, instead of
      // throwing on them, and to pretty-print its output.
      21 -> {
        val it: JsonBuilder = p0 as JsonBuilder
        it.ignoreUnknownKeys = true
        it.prettyPrint = true
        return Unit
      }
      // Branches 22 to 24 each turn on only ignoreUnknownKeys, with no pretty printing.
      22 -> {
        val it: JsonBuilder = p0 as JsonBuilder
        it.ignoreUnknownKeys = true
        return Unit
      }
      23 -> {
        val it: JsonBuilder = p0 as JsonBuilder
        it.ignoreUnknownKeys = true
        return Unit
      }
      24 -> {
        val it: JsonBuilder = p0 as JsonBuilder
        it.ignoreUnknownKeys = true
        return Unit
      }
      // Maps a lyric line to its text; branch 27 does the same.
      25 -> {
        val it: LyricLine = p0 as LyricLine
        return it.text
      }
      // Reads embedded lyrics from an audio file. It returns null when the file has no tag, or
      // when neither the standard lyrics field nor any listed raw field holds non-blank text.
      26 -> {
        val f: File = p0 as File
        // Sets a flag on the shared jaudiotagger options singleton, so the setting applies to
        // every later read in the process, not only this one.
        TagOptionSingleton.getInstance().setAndroid(true)
        // Exceptions thrown by AudioFileIO.read are not caught here and reach the caller; only a
        // missing tag gives null.
        val tag: Tag = AudioFileIO.read(f).tag ?: return null
        // runCatching turns a failing lookup into null, and null becomes an empty string so that
        // isBlank can test it.
        val lyrics: String = runCatching { tag.getFirst(FieldKey.LYRICS) }.getOrNull() ?: ""
        if (!lyrics.isBlank()) return lyrics
        // fall back to raw field ids written by other taggers
        val candidates = listOf("LYRICS", "UNSYNCEDLYRICS", "UNSYNCED LYRICS", "SYNCEDLYRICS")
        // Fields are tried in list order and the first non-blank value wins, so LYRICS takes
        // precedence over SYNCEDLYRICS.
        for (fieldId in candidates) {
          val v = runCatching { tag.getFirst(fieldId) }.getOrNull()
          if (!v.isNullOrBlank()) return v
        }
        return null
      }
      27 -> {
        val it: LyricLine = p0 as LyricLine
        return it.text
      }
      // Reads track and album gain from an audio file's tag; a file with no tag gives null rather
      // than a Gains.
      28 -> {
        val f: File = p0 as File
        TagOptionSingleton.getInstance().setAndroid(true)
        val tag: Tag = AudioFileIO.read(f).tag ?: return null

        // R128 gains are stored as integers scaled by 256
        val trackGain: Float? = ReplayGainHelper.parseGain(ReplayGainHelper.findFirstTagValue(tag, "REPLAYGAIN_TRACK_GAIN", "replaygain_track_gain"))
          ?: ReplayGainHelper.findFirstTagValue(tag, "R128_TRACK_GAIN", "r128_track_gain")?.trim()?.toIntOrNull()?.let { it / 256f }

        // Each gain first tries the ReplayGain text through parseGain, and the R128 integer is
        // used only when that yields null. For example, an R128 value of "-1280" gives -1280 / 256
        // = -5.0, while a value that is not an integer leaves the gain null. The track gain above
        // follows the same steps.
        val albumGain: Float? = ReplayGainHelper.parseGain(ReplayGainHelper.findFirstTagValue(tag, "REPLAYGAIN_ALBUM_GAIN", "replaygain_album_gain"))
          ?: ReplayGainHelper.findFirstTagValue(tag, "R128_ALBUM_GAIN", "r128_album_gain")?.trim()?.toIntOrNull()?.let { it / 256f }

        // Each field may be null on its own; for example, a file with only a track gain gives
        // albumDb null.
        return Gains(trackDb = trackGain, albumDb = albumGain)
      }
    }
    // Reached only for ids with no branch above, since every branch returns; the argument must
    // then be a Byte. %02x prints two lowercase hex digits and shows negative bytes as their
    // unsigned value, so 10 gives "0a" and -1 gives "ff".
    val b: Byte = p0 as Byte
    return "%02x".format(b)
  }
}
