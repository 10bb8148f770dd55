package app.data

import app.lyrics.LyricLine
import app.lyrics.ReplayGainHelper
import app.lyrics.ReplayGains
import java.io.File
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.Tag
import org.jaudiotagger.tag.TagOptionSingleton

/**
 * Each id selects one fixed operation. p0 must be the type that branch casts to, or the cast
 * throws ClassCastException.
 */
public class DbQueryFunction(@JvmField public val id: Int) : P4.k_2 {
  public override operator fun invoke(p0: Any?): Any? {
    when (id) {
      0 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        // Only rows in status 1 change. They go back to status 0 with progress zeroed and error
        // cleared, and nothing is returned.
        val _stmt: e3.c_2 = _connection.B0("UPDATE links SET status = 0, progress = 0, error = NULL WHERE status = 1")
        try {
          _stmt.w0()
          return Unit
        } finally {
          // close runs in finally, so the statement is released even when execution throws.
          _stmt.close()
        }
      }
      1 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        // Newest links first by addedAt. The nullable columns title, artist, error, mediaUri and
        // targetPlaylistId map to null fields, and the others are read as non-null.
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM links ORDER BY addedAt DESC")
        try {
          val _columnIndexOfId: Int = a.a_2.D(_stmt, "id")
          val _columnIndexOfUrl: Int = a.a_2.D(_stmt, "url")
          val _columnIndexOfTitle: Int = a.a_2.D(_stmt, "title")
          val _columnIndexOfArtist: Int = a.a_2.D(_stmt, "artist")
          val _columnIndexOfAddedAt: Int = a.a_2.D(_stmt, "addedAt")
          val _columnIndexOfStatus: Int = a.a_2.D(_stmt, "status")
          val _columnIndexOfProgress: Int = a.a_2.D(_stmt, "progress")
          val _columnIndexOfQuality: Int = a.a_2.D(_stmt, "quality")
          val _columnIndexOfError: Int = a.a_2.D(_stmt, "error")
          val _columnIndexOfMediaUri: Int = a.a_2.D(_stmt, "mediaUri")
          val _columnIndexOfSynced: Int = a.a_2.D(_stmt, "synced")
          val _columnIndexOfTargetPlaylistId: Int = a.a_2.D(_stmt, "targetPlaylistId")
          val _result: MutableList<Link> = ArrayList<Link>()
          while (_stmt.w0()) {
            val _item: Link
            val _tmpId: Long
            _tmpId = _stmt.G(_columnIndexOfId)
            val _tmpUrl: String
            _tmpUrl = _stmt.c0(_columnIndexOfUrl)
            val _tmpTitle: String?
            if (_stmt.O(_columnIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _stmt.c0(_columnIndexOfTitle)
            }
            val _tmpArtist: String?
            if (_stmt.O(_columnIndexOfArtist)) {
              _tmpArtist = null
            } else {
              _tmpArtist = _stmt.c0(_columnIndexOfArtist)
            }
            val _tmpAddedAt: Long
            _tmpAddedAt = _stmt.G(_columnIndexOfAddedAt)
            val _tmpStatus: Int
            _tmpStatus = _stmt.G(_columnIndexOfStatus).toInt()
            val _tmpProgress: Float
            // Progress is read as a double and narrowed to Float.
            _tmpProgress = _stmt.l0(_columnIndexOfProgress).toFloat()
            val _tmpQuality: Int
            _tmpQuality = _stmt.G(_columnIndexOfQuality).toInt()
            val _tmpError: String?
            if (_stmt.O(_columnIndexOfError)) {
              _tmpError = null
            } else {
              _tmpError = _stmt.c0(_columnIndexOfError)
            }
            val _tmpMediaUri: String?
            if (_stmt.O(_columnIndexOfMediaUri)) {
              _tmpMediaUri = null
            } else {
              _tmpMediaUri = _stmt.c0(_columnIndexOfMediaUri)
            }
            val _tmpSynced: Boolean
            val _tmp: Int
            _tmp = _stmt.G(_columnIndexOfSynced).toInt()
            // Any non-zero stored value counts as true, not only 1.
            _tmpSynced = _tmp != 0
            val _tmpTargetPlaylistId: Long?
            if (_stmt.O(_columnIndexOfTargetPlaylistId)) {
              _tmpTargetPlaylistId = null
            } else {
              _tmpTargetPlaylistId = _stmt.G(_columnIndexOfTargetPlaylistId)
            }
            // Arguments must follow the Link constructor order, not the column index order.
            _item = Link(_tmpId,_tmpUrl,_tmpTitle,_tmpArtist,_tmpAddedAt,_tmpStatus,_tmpProgress,_tmpQuality,_tmpError,_tmpMediaUri,_tmpSynced,_tmpTargetPlaylistId)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      2 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        // Both filters are in the SQL, so every row has a non-null mediaUri and column 0 can be
        // read as a plain String.
        val _stmt: e3.c_2 = _connection.B0("SELECT mediaUri FROM links WHERE status = 2 AND mediaUri IS NOT NULL")
        try {
          val _result: MutableList<String> = ArrayList<String>()
          while (_stmt.w0()) {
            val _item: String
            _item = _stmt.c0(0)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      3 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        val _stmt: e3.c_2 = _connection.B0("SELECT COUNT(*) FROM links WHERE status = 2")
        try {
          val _result: Int
          // COUNT(*) yields one row even when no link matches, so the 0 branch only covers an
          // empty result set.
          if (_stmt.w0()) {
            val _tmp: Int
            _tmp = _stmt.G(0).toInt()
            _result = _tmp
          } else {
            _result = 0
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      4 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        // Same query and row mapping as case 1.
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM links ORDER BY addedAt DESC")
        try {
          val _columnIndexOfId: Int = a.a_2.D(_stmt, "id")
          val _columnIndexOfUrl: Int = a.a_2.D(_stmt, "url")
          val _columnIndexOfTitle: Int = a.a_2.D(_stmt, "title")
          val _columnIndexOfArtist: Int = a.a_2.D(_stmt, "artist")
          val _columnIndexOfAddedAt: Int = a.a_2.D(_stmt, "addedAt")
          val _columnIndexOfStatus: Int = a.a_2.D(_stmt, "status")
          val _columnIndexOfProgress: Int = a.a_2.D(_stmt, "progress")
          val _columnIndexOfQuality: Int = a.a_2.D(_stmt, "quality")
          val _columnIndexOfError: Int = a.a_2.D(_stmt, "error")
          val _columnIndexOfMediaUri: Int = a.a_2.D(_stmt, "mediaUri")
          val _columnIndexOfSynced: Int = a.a_2.D(_stmt, "synced")
          val _columnIndexOfTargetPlaylistId: Int = a.a_2.D(_stmt, "targetPlaylistId")
          val _result: MutableList<Link> = ArrayList<Link>()
          while (_stmt.w0()) {
            val _item: Link
            val _tmpId: Long
            _tmpId = _stmt.G(_columnIndexOfId)
            val _tmpUrl: String
            _tmpUrl = _stmt.c0(_columnIndexOfUrl)
            val _tmpTitle: String?
            if (_stmt.O(_columnIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _stmt.c0(_columnIndexOfTitle)
            }
            val _tmpArtist: String?
            if (_stmt.O(_columnIndexOfArtist)) {
              _tmpArtist = null
            } else {
              _tmpArtist = _stmt.c0(_columnIndexOfArtist)
            }
            val _tmpAddedAt: Long
            _tmpAddedAt = _stmt.G(_columnIndexOfAddedAt)
            val _tmpStatus: Int
            _tmpStatus = _stmt.G(_columnIndexOfStatus).toInt()
            val _tmpProgress: Float
            _tmpProgress = _stmt.l0(_columnIndexOfProgress).toFloat()
            val _tmpQuality: Int
            _tmpQuality = _stmt.G(_columnIndexOfQuality).toInt()
            val _tmpError: String?
            if (_stmt.O(_columnIndexOfError)) {
              _tmpError = null
            } else {
              _tmpError = _stmt.c0(_columnIndexOfError)
            }
            val _tmpMediaUri: String?
            if (_stmt.O(_columnIndexOfMediaUri)) {
              _tmpMediaUri = null
            } else {
              _tmpMediaUri = _stmt.c0(_columnIndexOfMediaUri)
            }
            val _tmpSynced: Boolean
            val _tmp: Int
            _tmp = _stmt.G(_columnIndexOfSynced).toInt()
            _tmpSynced = _tmp != 0
            val _tmpTargetPlaylistId: Long?
            if (_stmt.O(_columnIndexOfTargetPlaylistId)) {
              _tmpTargetPlaylistId = null
            } else {
              _tmpTargetPlaylistId = _stmt.G(_columnIndexOfTargetPlaylistId)
            }
            _item = Link(_tmpId,_tmpUrl,_tmpTitle,_tmpArtist,_tmpAddedAt,_tmpStatus,_tmpProgress,_tmpQuality,_tmpError,_tmpMediaUri,_tmpSynced,_tmpTargetPlaylistId)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      5 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        // Reads every mark with no ordering.
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM file_marks")
        try {
          val _columnIndexOfSongUri: Int = a.a_2.D(_stmt, "songUri")
          val _columnIndexOfIsMusic: Int = a.a_2.D(_stmt, "isMusic")
          val _result: MutableList<FileMark> = ArrayList<FileMark>()
          while (_stmt.w0()) {
            val _item: FileMark
            val _tmpSongUri: String
            _tmpSongUri = _stmt.c0(_columnIndexOfSongUri)
            val _tmpIsMusic: Boolean
            val _tmp: Int
            _tmp = _stmt.G(_columnIndexOfIsMusic).toInt()
            // Any non-zero isMusic value is true.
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
        // The cast throws for a non-Long argument. The result is "?" whatever the number.
        p0 as Long
        // only touches the holder; the value itself is not used
        val defaults: Defaults = DefaultsHolder.defaults
        return "?"
      }
      7 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM play_stats")
        try {
          val _columnIndexOfSongUri: Int = a.a_2.D(_stmt, "songUri")
          val _columnIndexOfPlayCount: Int = a.a_2.D(_stmt, "playCount")
          val _columnIndexOfLastPlayed: Int = a.a_2.D(_stmt, "lastPlayed")
          val _columnIndexOfSkipCount: Int = a.a_2.D(_stmt, "skipCount")
          val _result: MutableList<PlayStat> = ArrayList<PlayStat>()
          while (_stmt.w0()) {
            val _item: PlayStat
            val _tmpSongUri: String
            _tmpSongUri = _stmt.c0(_columnIndexOfSongUri)
            val _tmpPlayCount: Int
            _tmpPlayCount = _stmt.G(_columnIndexOfPlayCount).toInt()
            val _tmpLastPlayed: Long
            _tmpLastPlayed = _stmt.G(_columnIndexOfLastPlayed)
            val _tmpSkipCount: Int
            _tmpSkipCount = _stmt.G(_columnIndexOfSkipCount).toInt()
            // PlayStat takes playCount, skipCount, lastPlayed, songUri, which is not the column
            // order. Keep the arguments in constructor order when columns change.
            _item = PlayStat(_tmpPlayCount,_tmpSkipCount,_tmpLastPlayed,_tmpSongUri)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      8 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        // Returns at most the 200 most recently played rows.
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM play_stats ORDER BY lastPlayed DESC LIMIT 200")
        try {
          val _columnIndexOfSongUri: Int = a.a_2.D(_stmt, "songUri")
          val _columnIndexOfPlayCount: Int = a.a_2.D(_stmt, "playCount")
          val _columnIndexOfLastPlayed: Int = a.a_2.D(_stmt, "lastPlayed")
          val _columnIndexOfSkipCount: Int = a.a_2.D(_stmt, "skipCount")
          val _result: MutableList<PlayStat> = ArrayList<PlayStat>()
          while (_stmt.w0()) {
            val _item: PlayStat
            val _tmpSongUri: String
            _tmpSongUri = _stmt.c0(_columnIndexOfSongUri)
            val _tmpPlayCount: Int
            _tmpPlayCount = _stmt.G(_columnIndexOfPlayCount).toInt()
            val _tmpLastPlayed: Long
            _tmpLastPlayed = _stmt.G(_columnIndexOfLastPlayed)
            val _tmpSkipCount: Int
            _tmpSkipCount = _stmt.G(_columnIndexOfSkipCount).toInt()
            _item = PlayStat(_tmpPlayCount,_tmpSkipCount,_tmpLastPlayed,_tmpSongUri)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      9 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        // Most-played first. Equal play counts are ordered by most recent play, and at most 200
        // rows come back.
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM play_stats ORDER BY playCount DESC, lastPlayed DESC LIMIT 200")
        try {
          val _columnIndexOfSongUri: Int = a.a_2.D(_stmt, "songUri")
          val _columnIndexOfPlayCount: Int = a.a_2.D(_stmt, "playCount")
          val _columnIndexOfLastPlayed: Int = a.a_2.D(_stmt, "lastPlayed")
          val _columnIndexOfSkipCount: Int = a.a_2.D(_stmt, "skipCount")
          val _result: MutableList<PlayStat> = ArrayList<PlayStat>()
          while (_stmt.w0()) {
            val _item: PlayStat
            val _tmpSongUri: String
            _tmpSongUri = _stmt.c0(_columnIndexOfSongUri)
            val _tmpPlayCount: Int
            _tmpPlayCount = _stmt.G(_columnIndexOfPlayCount).toInt()
            val _tmpLastPlayed: Long
            _tmpLastPlayed = _stmt.G(_columnIndexOfLastPlayed)
            val _tmpSkipCount: Int
            _tmpSkipCount = _stmt.G(_columnIndexOfSkipCount).toInt()
            _item = PlayStat(_tmpPlayCount,_tmpSkipCount,_tmpLastPlayed,_tmpSongUri)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      10 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM playlists ORDER BY createdAt DESC")
        try {
          val _columnIndexOfId: Int = a.a_2.D(_stmt, "id")
          val _columnIndexOfName: Int = a.a_2.D(_stmt, "name")
          val _columnIndexOfCreatedAt: Int = a.a_2.D(_stmt, "createdAt")
          val _result: MutableList<Playlist> = ArrayList<Playlist>()
          while (_stmt.w0()) {
            val _item: Playlist
            val _tmpId: Long
            _tmpId = _stmt.G(_columnIndexOfId)
            val _tmpName: String
            _tmpName = _stmt.c0(_columnIndexOfName)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.G(_columnIndexOfCreatedAt)
            // Constructor order is id, createdAt, name, which differs from the column order.
            _item = Playlist(_tmpId,_tmpCreatedAt,_tmpName)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      11 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM track_tags")
        try {
          val _columnIndexOfSongUri: Int = a.a_2.D(_stmt, "songUri")
          val _columnIndexOfTag: Int = a.a_2.D(_stmt, "tag")
          val _result: MutableList<TrackTag> = ArrayList<TrackTag>()
          while (_stmt.w0()) {
            val _item: TrackTag
            val _tmpSongUri: String
            _tmpSongUri = _stmt.c0(_columnIndexOfSongUri)
            val _tmpTag: String
            _tmpTag = _stmt.c0(_columnIndexOfTag)
            _item = TrackTag(_tmpSongUri,_tmpTag)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      12 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM parked_queues ORDER BY createdAt DESC LIMIT 5")
        try {
          val _columnIndexOfId: Int = a.a_2.D(_stmt, "id")
          val _columnIndexOfLabel: Int = a.a_2.D(_stmt, "label")
          val _columnIndexOfUrisJson: Int = a.a_2.D(_stmt, "urisJson")
          val _columnIndexOfQueueIndex: Int = a.a_2.D(_stmt, "queueIndex")
          val _columnIndexOfPositionMs: Int = a.a_2.D(_stmt, "positionMs")
          val _columnIndexOfCreatedAt: Int = a.a_2.D(_stmt, "createdAt")
          val _result: MutableList<ParkedQueue> = ArrayList<ParkedQueue>()
          while (_stmt.w0()) {
            val _item: ParkedQueue
            val _tmpId: Long
            _tmpId = _stmt.G(_columnIndexOfId)
            val _tmpLabel: String
            _tmpLabel = _stmt.c0(_columnIndexOfLabel)
            val _tmpUrisJson: String
            _tmpUrisJson = _stmt.c0(_columnIndexOfUrisJson)
            val _tmpQueueIndex: Int
            _tmpQueueIndex = _stmt.G(_columnIndexOfQueueIndex).toInt()
            val _tmpPositionMs: Long
            _tmpPositionMs = _stmt.G(_columnIndexOfPositionMs)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.G(_columnIndexOfCreatedAt)
            _item = ParkedQueue(_tmpId,_tmpLabel,_tmpUrisJson,_tmpQueueIndex,_tmpPositionMs,_tmpCreatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      13 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        // Newest first by id. Case 18 reads the same table with no ORDER BY, so its row order is
        // not defined.
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM smart_playlists ORDER BY id DESC")
        try {
          val _columnIndexOfId: Int = a.a_2.D(_stmt, "id")
          val _columnIndexOfName: Int = a.a_2.D(_stmt, "name")
          val _columnIndexOfMatchAll: Int = a.a_2.D(_stmt, "matchAll")
          val _columnIndexOfRulesJson: Int = a.a_2.D(_stmt, "rulesJson")
          val _result: MutableList<SmartPlaylist> = ArrayList<SmartPlaylist>()
          while (_stmt.w0()) {
            val _item: SmartPlaylist
            val _tmpId: Long
            _tmpId = _stmt.G(_columnIndexOfId)
            val _tmpName: String
            _tmpName = _stmt.c0(_columnIndexOfName)
            val _tmpMatchAll: Boolean
            val _tmp: Int
            _tmp = _stmt.G(_columnIndexOfMatchAll).toInt()
            // matchAll is stored as an integer, and any non-zero value is true.
            _tmpMatchAll = _tmp != 0
            val _tmpRulesJson: String
            _tmpRulesJson = _stmt.c0(_columnIndexOfRulesJson)
            _item = SmartPlaylist(_tmpId,_tmpName,_tmpMatchAll,_tmpRulesJson)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      14 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        // Keeps only the five newest parked queues by createdAt, the same cut as the LIMIT 5 read
        // in case 12. Rows that tie on createdAt at the cut-off have no fixed order, so which of
        // them survive is not fixed.
        val _stmt: e3.c_2 = _connection.B0("DELETE FROM parked_queues WHERE id NOT IN (SELECT id FROM parked_queues ORDER BY createdAt DESC LIMIT 5)")
        try {
          _stmt.w0()
          return Unit
        } finally {
          _stmt.close()
        }
      }
      15 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM track_links")
        try {
          val _columnIndexOfSongUri: Int = a.a_2.D(_stmt, "songUri")
          val _columnIndexOfNextUri: Int = a.a_2.D(_stmt, "nextUri")
          val _result: MutableList<TrackLink> = ArrayList<TrackLink>()
          while (_stmt.w0()) {
            val _item: TrackLink
            val _tmpSongUri: String
            _tmpSongUri = _stmt.c0(_columnIndexOfSongUri)
            val _tmpNextUri: String
            _tmpNextUri = _stmt.c0(_columnIndexOfNextUri)
            _item = TrackLink(_tmpSongUri,_tmpNextUri)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      16 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM track_meta")
        try {
          val _columnIndexOfSongUri: Int = a.a_2.D(_stmt, "songUri")
          val _columnIndexOfRating: Int = a.a_2.D(_stmt, "rating")
          val _columnIndexOfSnoozeUntil: Int = a.a_2.D(_stmt, "snoozeUntil")
          val _columnIndexOfStartMs: Int = a.a_2.D(_stmt, "startMs")
          val _columnIndexOfStopMs: Int = a.a_2.D(_stmt, "stopMs")
          val _columnIndexOfSilenceHeadMs: Int = a.a_2.D(_stmt, "silenceHeadMs")
          val _columnIndexOfSilenceTailMs: Int = a.a_2.D(_stmt, "silenceTailMs")
          val _columnIndexOfYear: Int = a.a_2.D(_stmt, "year")
          val _columnIndexOfGrouping: Int = a.a_2.D(_stmt, "grouping")
          val _result: MutableList<TrackMeta> = ArrayList<TrackMeta>()
          while (_stmt.w0()) {
            val _item: TrackMeta
            val _tmpSongUri: String
            _tmpSongUri = _stmt.c0(_columnIndexOfSongUri)
            val _tmpRating: Int
            _tmpRating = _stmt.G(_columnIndexOfRating).toInt()
            val _tmpSnoozeUntil: Long
            _tmpSnoozeUntil = _stmt.G(_columnIndexOfSnoozeUntil)
            val _tmpStartMs: Long
            _tmpStartMs = _stmt.G(_columnIndexOfStartMs)
            val _tmpStopMs: Long
            _tmpStopMs = _stmt.G(_columnIndexOfStopMs)
            val _tmpSilenceHeadMs: Long
            _tmpSilenceHeadMs = _stmt.G(_columnIndexOfSilenceHeadMs)
            val _tmpSilenceTailMs: Long
            _tmpSilenceTailMs = _stmt.G(_columnIndexOfSilenceTailMs)
            val _tmpYear: Int
            _tmpYear = _stmt.G(_columnIndexOfYear).toInt()
            val _tmpGrouping: String
            _tmpGrouping = _stmt.c0(_columnIndexOfGrouping)
            _item = TrackMeta(_tmpSongUri,_tmpRating,_tmpSnoozeUntil,_tmpStartMs,_tmpStopMs,_tmpSilenceHeadMs,_tmpSilenceTailMs,_tmpYear,_tmpGrouping)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      17 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM segments")
        try {
          val _columnIndexOfId: Int = a.a_2.D(_stmt, "id")
          val _columnIndexOfSongUri: Int = a.a_2.D(_stmt, "songUri")
          val _columnIndexOfStartMs: Int = a.a_2.D(_stmt, "startMs")
          val _columnIndexOfEndMs: Int = a.a_2.D(_stmt, "endMs")
          val _columnIndexOfPosition: Int = a.a_2.D(_stmt, "position")
          val _result: MutableList<Segment> = ArrayList<Segment>()
          while (_stmt.w0()) {
            val _item: Segment
            val _tmpId: Long
            _tmpId = _stmt.G(_columnIndexOfId)
            val _tmpSongUri: String
            _tmpSongUri = _stmt.c0(_columnIndexOfSongUri)
            val _tmpStartMs: Long
            _tmpStartMs = _stmt.G(_columnIndexOfStartMs)
            val _tmpEndMs: Long
            _tmpEndMs = _stmt.G(_columnIndexOfEndMs)
            val _tmpPosition: Int
            _tmpPosition = _stmt.G(_columnIndexOfPosition).toInt()
            _item = Segment(_tmpId,_tmpSongUri,_tmpStartMs,_tmpEndMs,_tmpPosition)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      18 -> {
        val _connection: e3.a_2 = p0 as e3.a_2
        // No ORDER BY, so callers cannot rely on row order.
        val _stmt: e3.c_2 = _connection.B0("SELECT * FROM smart_playlists")
        try {
          val _columnIndexOfId: Int = a.a_2.D(_stmt, "id")
          val _columnIndexOfName: Int = a.a_2.D(_stmt, "name")
          val _columnIndexOfMatchAll: Int = a.a_2.D(_stmt, "matchAll")
          val _columnIndexOfRulesJson: Int = a.a_2.D(_stmt, "rulesJson")
          val _result: MutableList<SmartPlaylist> = ArrayList<SmartPlaylist>()
          while (_stmt.w0()) {
            val _item: SmartPlaylist
            val _tmpId: Long
            _tmpId = _stmt.G(_columnIndexOfId)
            val _tmpName: String
            _tmpName = _stmt.c0(_columnIndexOfName)
            val _tmpMatchAll: Boolean
            val _tmp: Int
            _tmp = _stmt.G(_columnIndexOfMatchAll).toInt()
            _tmpMatchAll = _tmp != 0
            val _tmpRulesJson: String
            _tmpRulesJson = _stmt.c0(_columnIndexOfRulesJson)
            _item = SmartPlaylist(_tmpId,_tmpName,_tmpMatchAll,_tmpRulesJson)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      19 -> {
        // Throws ClassCastException for a non-String argument. Otherwise the argument is ignored
        // and Unit is returned.
        p0 as String
        return Unit
      }
      20 -> {
        val m: MatchResult = p0 as MatchResult
        // Group 1 must be hex digits or toInt(16) throws. The number becomes one UTF-16 char, so a
        // group of "41" gives 65 and the string "A".
        return m.groupValues[1].toInt(16).toChar().toString()
      }
      // Sets both c and e. Cases 22 to 24 set only c.
      21 -> {
        val it: N6.i_2 = p0 as N6.i_2
        it.c = true
        it.e = true
        return Unit
      }
      22 -> {
        val it: N6.i_2 = p0 as N6.i_2
        it.c = true
        return Unit
      }
      23 -> {
        val it: N6.i_2 = p0 as N6.i_2
        it.c = true
        return Unit
      }
      24 -> {
        val it: N6.i_2 = p0 as N6.i_2
        it.c = true
        return Unit
      }
      25 -> {
        val it: LyricLine = p0 as LyricLine
        return it.text
      }
      26 -> {
        val f: File = p0 as File
        TagOptionSingleton.getInstance().setAndroid(true)
        // A file without a tag gives null. Read errors propagate to the caller.
        val tag: Tag = AudioFileIO.read(f).tag ?: return null
        // A lookup that throws counts as an empty value, so a failing standard field still lets
        // the raw ids below be tried.
        val lyrics: String = runCatching { tag.getFirst(FieldKey.LYRICS) }.getOrNull() ?: ""
        if (!lyrics.isBlank()) return lyrics
        // fall back to raw field ids written by other taggers
        val candidates = listOf("LYRICS", "UNSYNCEDLYRICS", "UNSYNCED LYRICS", "SYNCEDLYRICS")
        // Ids are tried in list order and the first non-blank value wins. When all are missing or
        // blank the result is null, never an empty string.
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
      28 -> {
        val f: File = p0 as File
        // TagOptionSingleton is process-wide, so this setting stays in force for every later tag
        // read in the process, not only this one.
        TagOptionSingleton.getInstance().setAndroid(true)
        // Errors from AudioFileIO.read are not caught here and reach the caller.
        val tag: Tag = AudioFileIO.read(f).tag ?: return null

        // R128 gains are stored as integers scaled by 256
        val trackGain: Float? = ReplayGainHelper.parseGain(ReplayGainHelper.findFirstTagValue(tag, "REPLAYGAIN_TRACK_GAIN", "replaygain_track_gain"))
          ?: ReplayGainHelper.findFirstTagValue(tag, "R128_TRACK_GAIN", "r128_track_gain")?.trim()?.toIntOrNull()?.let { it / 256f }

        // Same order as the track gain. A ReplayGain text that parses wins, and the R128 integer
        // is read only when that gives null. R128 -1280 becomes -1280 / 256 = -5.0 dB, and a
        // non-integer R128 value gives null.
        val albumGain: Float? = ReplayGainHelper.parseGain(ReplayGainHelper.findFirstTagValue(tag, "REPLAYGAIN_ALBUM_GAIN", "replaygain_album_gain"))
          ?: ReplayGainHelper.findFirstTagValue(tag, "R128_ALBUM_GAIN", "r128_album_gain")?.trim()?.toIntOrNull()?.let { it / 256f }

        // Either gain may be null. A tag with no gain field still returns an object with both
        // null, while a file with no tag returns null.
        return ReplayGains(trackGain = trackGain, albumGain = albumGain)
      }
    }
    // Any id outside 0 to 28 lands here and must pass a Byte. The format prints two lowercase hex
    // digits and shows a negative byte unsigned, so 10 gives "0a" and -1 gives "ff".
    val b: Byte = p0 as Byte
    return "%02x".format(b)
  }
}
