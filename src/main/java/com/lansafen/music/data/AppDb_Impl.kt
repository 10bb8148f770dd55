package com.lansafen.music.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.dropFtsSyncTriggers
import app.data.AppDbSchemaCallback
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.data.LinkDao
import app.data.PlayStatDao
import app.data.PlaylistDao
import dao.PlayStatDao_Impl
import dao.PlaylistDao_Impl
import dao.SmartPlaylistDao
import dao.SmartPlaylistDao_Impl
import dao.TrackLinkDao
import dao.TrackLinkDao_Impl
import dao.TrackMetaDao
import dao.TrackMetaDao_Impl
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class AppDb_Impl : AppDb() {
  private val playStatDaoLazy: Lazy<PlayStatDao> = lazy { PlayStatDao_Impl(this) }

  private val trackLinkDaoLazy: Lazy<TrackLinkDao> = lazy { TrackLinkDao_Impl(this) }

  private val trackMetaDaoLazy: Lazy<TrackMetaDao> = lazy { TrackMetaDao_Impl(this) }

  private val smartPlaylistDaoLazy: Lazy<SmartPlaylistDao> = lazy { SmartPlaylistDao_Impl(this) }

  private val linkDaoLazy: Lazy<LinkDao> = lazy { LinkDao(this) }

  private val playlistDaoLazy: Lazy<PlaylistDao> = lazy { PlaylistDao_Impl(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(4,
        "202d6f0756beb13b538aa015cc1ec4e1", "20dbddd738ea88ae1757fa0763cfc1a5") {
      public override fun createAllTables(db: SQLiteConnection) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `links` (`shareId` TEXT NOT NULL, `title` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `refreshedAt` INTEGER NOT NULL, `errors` INTEGER NOT NULL, `ordering` INTEGER NOT NULL, `playable` INTEGER NOT NULL, `pinnedVideoId` TEXT, `cookiesJson` TEXT, PRIMARY KEY(`shareId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` TEXT NOT NULL, `shareId` TEXT NOT NULL, `plId` TEXT NOT NULL, `title` TEXT NOT NULL, `year` TEXT NOT NULL, `trackCount` INTEGER NOT NULL, `ordering` INTEGER NOT NULL, `orig` INTEGER NOT NULL, `cnt` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`shareId`) REFERENCES `links`(`shareId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_playlists_shareId` ON `playlists` (`shareId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_items` (`playlistId` TEXT NOT NULL, `position` INTEGER NOT NULL, `videoId` TEXT NOT NULL, `artist` TEXT NOT NULL, `title` TEXT NOT NULL, `thumb` TEXT, `durationSec` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `position`), FOREIGN KEY(`playlistId`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE TABLE IF NOT EXISTS `play_stats` (`position` INTEGER NOT NULL, `ownerKey` TEXT NOT NULL, `trackKey` TEXT NOT NULL, `listenKey` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `mediaKey` TEXT NOT NULL, `count` INTEGER NOT NULL, `seconds` INTEGER NOT NULL, `score` INTEGER NOT NULL, `score_sum` INTEGER NOT NULL, `score_count` INTEGER NOT NULL, `lastPlayedAt` INTEGER NOT NULL, `artist` TEXT NOT NULL, `title` TEXT NOT NULL, `dur` INTEGER NOT NULL, PRIMARY KEY(`position`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `file_marks` (`id` TEXT NOT NULL, `kind` TEXT NOT NULL, `at` INTEGER NOT NULL, `part` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `mtimeMs` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `track_meta` (`fileKey` TEXT NOT NULL, `uid` TEXT NOT NULL, `mbidRecording` TEXT, `mbidReleaseGroup` TEXT, `genres` TEXT, `styles` TEXT, `source` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`fileKey`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `track_tags` (`fileKey` TEXT NOT NULL, `rating` REAL, `key` TEXT, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`fileKey`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `track_links` (`fileKey` TEXT NOT NULL, `shareId` TEXT NOT NULL, `videoId` TEXT NOT NULL, `confidence` INTEGER NOT NULL, `confirmedAt` INTEGER, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`fileKey`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `segments` (`id` TEXT NOT NULL, `videoId` TEXT NOT NULL, `shareId` TEXT NOT NULL, `position` INTEGER NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `thumb` TEXT NOT NULL, `dur` INTEGER NOT NULL, `status` TEXT NOT NULL, `fileKey` TEXT, `error` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`shareId`) REFERENCES `links`(`shareId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_segments_shareId` ON `segments` (`shareId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `smart_playlists` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `json` TEXT NOT NULL, `builtIn` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `parked_queues` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, `kind` TEXT NOT NULL, `seed` TEXT, `items` TEXT NOT NULL, `index` INTEGER NOT NULL, `mode` TEXT NOT NULL, `origin` TEXT, `parkedAt` INTEGER NOT NULL, `positionMs` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '202d6f0756beb13b538aa015cc1ec4e1')")
      }

      public override fun dropAllTables(db: SQLiteConnection) {
        db.execSQL("DROP TABLE IF EXISTS `links`")
        db.execSQL("DROP TABLE IF EXISTS `playlists`")
        db.execSQL("DROP TABLE IF EXISTS `playlist_items`")
        db.execSQL("DROP TABLE IF EXISTS `play_stats`")
        db.execSQL("DROP TABLE IF EXISTS `file_marks`")
        db.execSQL("DROP TABLE IF EXISTS `track_meta`")
        db.execSQL("DROP TABLE IF EXISTS `track_tags`")
        db.execSQL("DROP TABLE IF EXISTS `track_links`")
        db.execSQL("DROP TABLE IF EXISTS `segments`")
        db.execSQL("DROP TABLE IF EXISTS `smart_playlists`")
        db.execSQL("DROP TABLE IF EXISTS `parked_queues`")
      }

      public override fun onCreate(db: SQLiteConnection) {
      }

      public override fun onOpen(db: SQLiteConnection) {
        db.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(db)
      }

      public override fun onPreMigrate(db: SQLiteConnection) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SQLiteConnection) {
      }

      public override fun onValidateSchema(db: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsLinks: MutableMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>()
        _columnsLinks.put("shareId", Column("shareId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLinks.put("title", Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLinks.put("createdAt", Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLinks.put("refreshedAt", Column("refreshedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLinks.put("errors", Column("errors", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLinks.put("ordering", Column("ordering", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLinks.put("playable", Column("playable", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLinks.put("pinnedVideoId", Column("pinnedVideoId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLinks.put("cookiesJson", Column("cookiesJson", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLinks: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>()
        val _indicesLinks: MutableSet<Index> = mutableSetOf<Index>()
        val _infoLinks: TableInfo = TableInfo("links", _columnsLinks, _foreignKeysLinks,
            _indicesLinks)
        val _existingLinks: TableInfo = TableInfo.read(db, "links")
        if (!_infoLinks.equals(_existingLinks)) {
          return ValidationResult(false, """
              |links(com.lansafen.music.data.Link).
              | Expected:
              |""".trimMargin() + _infoLinks + """

              | Found:
              |""".trimMargin() + _existingLinks)
        }
        val _columnsPlaylists: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>()
        _columnsPlaylists.put("id", Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("shareId", Column("shareId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("plId", Column("plId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("title", Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("year", Column("year", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("trackCount", Column("trackCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("ordering", Column("ordering", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("orig", Column("orig", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("cnt", Column("cnt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaylists: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>()
        _foreignKeysPlaylists.add(ForeignKey("links", "CASCADE", "NO ACTION",
            listOf("shareId"), listOf("shareId")))
        val _indicesPlaylists: MutableSet<Index> = mutableSetOf<Index>()
        _indicesPlaylists.add(Index("index_playlists_shareId", false, listOf("shareId"),
            listOf("ASC")))
        val _infoPlaylists: TableInfo = TableInfo("playlists", _columnsPlaylists,
            _foreignKeysPlaylists, _indicesPlaylists)
        val _existingPlaylists: TableInfo = TableInfo.read(db, "playlists")
        if (!_infoPlaylists.equals(_existingPlaylists)) {
          return ValidationResult(false, """
              |playlists(com.lansafen.music.data.Playlist).
              | Expected:
              |""".trimMargin() + _infoPlaylists + """

              | Found:
              |""".trimMargin() + _existingPlaylists)
        }
        val _columnsPlaylistItems: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>()
        _columnsPlaylistItems.put("playlistId", Column("playlistId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItems.put("position", Column("position", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItems.put("videoId", Column("videoId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItems.put("artist", Column("artist", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItems.put("title", Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItems.put("thumb", Column("thumb", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistItems.put("durationSec", Column("durationSec", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaylistItems: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>()
        _foreignKeysPlaylistItems.add(ForeignKey("playlists", "CASCADE", "NO ACTION",
            listOf("playlistId"), listOf("id")))
        val _indicesPlaylistItems: MutableSet<Index> = mutableSetOf<Index>()
        val _infoPlaylistItems: TableInfo = TableInfo("playlist_items", _columnsPlaylistItems,
            _foreignKeysPlaylistItems, _indicesPlaylistItems)
        val _existingPlaylistItems: TableInfo = TableInfo.read(db, "playlist_items")
        if (!_infoPlaylistItems.equals(_existingPlaylistItems)) {
          return ValidationResult(false, """
              |playlist_items(com.lansafen.music.data.PlaylistItem).
              | Expected:
              |""".trimMargin() + _infoPlaylistItems + """

              | Found:
              |""".trimMargin() + _existingPlaylistItems)
        }
        val _columnsPlayStats: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>()
        _columnsPlayStats.put("position", Column("position", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("ownerKey", Column("ownerKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("trackKey", Column("trackKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("listenKey", Column("listenKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("fileSize", Column("fileSize", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("mediaKey", Column("mediaKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("count", Column("count", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("seconds", Column("seconds", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("score", Column("score", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("score_sum", Column("score_sum", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("score_count", Column("score_count", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("lastPlayedAt", Column("lastPlayedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("artist", Column("artist", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("title", Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayStats.put("dur", Column("dur", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlayStats: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>()
        val _indicesPlayStats: MutableSet<Index> = mutableSetOf<Index>()
        val _infoPlayStats: TableInfo = TableInfo("play_stats", _columnsPlayStats,
            _foreignKeysPlayStats, _indicesPlayStats)
        val _existingPlayStats: TableInfo = TableInfo.read(db, "play_stats")
        if (!_infoPlayStats.equals(_existingPlayStats)) {
          return ValidationResult(false, """
              |play_stats(com.lansafen.music.data.PlayStat).
              | Expected:
              |""".trimMargin() + _infoPlayStats + """

              | Found:
              |""".trimMargin() + _existingPlayStats)
        }
        val _columnsFileMarks: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>()
        _columnsFileMarks.put("id", Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileMarks.put("kind", Column("kind", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileMarks.put("at", Column("at", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileMarks.put("part", Column("part", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileMarks.put("uid", Column("uid", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileMarks.put("mtimeMs", Column("mtimeMs", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFileMarks: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>()
        val _indicesFileMarks: MutableSet<Index> = mutableSetOf<Index>()
        val _infoFileMarks: TableInfo = TableInfo("file_marks", _columnsFileMarks,
            _foreignKeysFileMarks, _indicesFileMarks)
        val _existingFileMarks: TableInfo = TableInfo.read(db, "file_marks")
        if (!_infoFileMarks.equals(_existingFileMarks)) {
          return ValidationResult(false, """
              |file_marks(com.lansafen.music.data.FileMark).
              | Expected:
              |""".trimMargin() + _infoFileMarks + """

              | Found:
              |""".trimMargin() + _existingFileMarks)
        }
        val _columnsTrackMeta: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>()
        _columnsTrackMeta.put("fileKey", Column("fileKey", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackMeta.put("uid", Column("uid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackMeta.put("mbidRecording", Column("mbidRecording", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackMeta.put("mbidReleaseGroup", Column("mbidReleaseGroup", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackMeta.put("genres", Column("genres", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackMeta.put("styles", Column("styles", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackMeta.put("source", Column("source", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackMeta.put("updatedAt", Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrackMeta: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>()
        val _indicesTrackMeta: MutableSet<Index> = mutableSetOf<Index>()
        val _infoTrackMeta: TableInfo = TableInfo("track_meta", _columnsTrackMeta,
            _foreignKeysTrackMeta, _indicesTrackMeta)
        val _existingTrackMeta: TableInfo = TableInfo.read(db, "track_meta")
        if (!_infoTrackMeta.equals(_existingTrackMeta)) {
          return ValidationResult(false, """
              |track_meta(com.lansafen.music.data.TrackMeta).
              | Expected:
              |""".trimMargin() + _infoTrackMeta + """

              | Found:
              |""".trimMargin() + _existingTrackMeta)
        }
        val _columnsTrackTags: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>()
        _columnsTrackTags.put("fileKey", Column("fileKey", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackTags.put("rating", Column("rating", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackTags.put("key", Column("key", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackTags.put("updatedAt", Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrackTags: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>()
        val _indicesTrackTags: MutableSet<Index> = mutableSetOf<Index>()
        val _infoTrackTags: TableInfo = TableInfo("track_tags", _columnsTrackTags,
            _foreignKeysTrackTags, _indicesTrackTags)
        val _existingTrackTags: TableInfo = TableInfo.read(db, "track_tags")
        if (!_infoTrackTags.equals(_existingTrackTags)) {
          return ValidationResult(false, """
              |track_tags(com.lansafen.music.data.TrackTag).
              | Expected:
              |""".trimMargin() + _infoTrackTags + """

              | Found:
              |""".trimMargin() + _existingTrackTags)
        }
        val _columnsTrackLinks: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>()
        _columnsTrackLinks.put("fileKey", Column("fileKey", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackLinks.put("shareId", Column("shareId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackLinks.put("videoId", Column("videoId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackLinks.put("confidence", Column("confidence", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackLinks.put("confirmedAt", Column("confirmedAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackLinks.put("updatedAt", Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrackLinks: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>()
        val _indicesTrackLinks: MutableSet<Index> = mutableSetOf<Index>()
        val _infoTrackLinks: TableInfo = TableInfo("track_links", _columnsTrackLinks,
            _foreignKeysTrackLinks, _indicesTrackLinks)
        val _existingTrackLinks: TableInfo = TableInfo.read(db, "track_links")
        if (!_infoTrackLinks.equals(_existingTrackLinks)) {
          return ValidationResult(false, """
              |track_links(com.lansafen.music.data.TrackLink).
              | Expected:
              |""".trimMargin() + _infoTrackLinks + """

              | Found:
              |""".trimMargin() + _existingTrackLinks)
        }
        val _columnsSegments: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>()
        _columnsSegments.put("id", Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSegments.put("videoId", Column("videoId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSegments.put("shareId", Column("shareId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSegments.put("position", Column("position", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSegments.put("title", Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSegments.put("artist", Column("artist", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSegments.put("thumb", Column("thumb", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSegments.put("dur", Column("dur", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSegments.put("status", Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSegments.put("fileKey", Column("fileKey", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSegments.put("error", Column("error", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSegments.put("createdAt", Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSegments: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>()
        _foreignKeysSegments.add(ForeignKey("links", "CASCADE", "NO ACTION",
            listOf("shareId"), listOf("shareId")))
        val _indicesSegments: MutableSet<Index> = mutableSetOf<Index>()
        _indicesSegments.add(Index("index_segments_shareId", false, listOf("shareId"),
            listOf("ASC")))
        val _infoSegments: TableInfo = TableInfo("segments", _columnsSegments,
            _foreignKeysSegments, _indicesSegments)
        val _existingSegments: TableInfo = TableInfo.read(db, "segments")
        if (!_infoSegments.equals(_existingSegments)) {
          return ValidationResult(false, """
              |segments(com.lansafen.music.data.Segment).
              | Expected:
              |""".trimMargin() + _infoSegments + """

              | Found:
              |""".trimMargin() + _existingSegments)
        }
        val _columnsSmartPlaylists: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>()
        _columnsSmartPlaylists.put("id", Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmartPlaylists.put("name", Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmartPlaylists.put("json", Column("json", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmartPlaylists.put("builtIn", Column("builtIn", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmartPlaylists.put("createdAt", Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSmartPlaylists.put("updatedAt", Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSmartPlaylists: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>()
        val _indicesSmartPlaylists: MutableSet<Index> = mutableSetOf<Index>()
        val _infoSmartPlaylists: TableInfo = TableInfo("smart_playlists", _columnsSmartPlaylists,
            _foreignKeysSmartPlaylists, _indicesSmartPlaylists)
        val _existingSmartPlaylists: TableInfo = TableInfo.read(db, "smart_playlists")
        if (!_infoSmartPlaylists.equals(_existingSmartPlaylists)) {
          return ValidationResult(false, """
              |smart_playlists(com.lansafen.music.data.SmartPlaylist).
              | Expected:
              |""".trimMargin() + _infoSmartPlaylists + """

              | Found:
              |""".trimMargin() + _existingSmartPlaylists)
        }
        val _columnsParkedQueues: MutableMap<String, TableInfo.Column> =
            HashMap<String, TableInfo.Column>()
        _columnsParkedQueues.put("id", Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsParkedQueues.put("label", Column("label", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsParkedQueues.put("kind", Column("kind", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsParkedQueues.put("seed", Column("seed", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsParkedQueues.put("items", Column("items", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsParkedQueues.put("index", Column("index", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsParkedQueues.put("mode", Column("mode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsParkedQueues.put("origin", Column("origin", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsParkedQueues.put("parkedAt", Column("parkedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsParkedQueues.put("positionMs", Column("positionMs", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysParkedQueues: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>()
        val _indicesParkedQueues: MutableSet<Index> = mutableSetOf<Index>()
        val _infoParkedQueues: TableInfo = TableInfo("parked_queues", _columnsParkedQueues,
            _foreignKeysParkedQueues, _indicesParkedQueues)
        val _existingParkedQueues: TableInfo = TableInfo.read(db, "parked_queues")
        if (!_infoParkedQueues.equals(_existingParkedQueues)) {
          return ValidationResult(false, """
              |parked_queues(com.lansafen.music.data.ParkedQueue).
              | Expected:
              |""".trimMargin() + _infoParkedQueues + """

              | Found:
              |""".trimMargin() + _existingParkedQueues)
        }
        return ValidationResult(true, null)
      }
    }
    // The entities' schema, which TrackMigration's steps lead to, is AppDbSchemaCallback's.
    return AppDbSchemaCallback(this)
  }

  internal fun initInvalidationTracker(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "links", "playlists", "playlist_items",
        "play_stats", "file_marks", "track_meta", "track_tags", "track_links", "segments",
        "smart_playlists", "parked_queues")
  }

  public override fun clearAllTables() {
    super.performClear(false, "links", "playlists", "playlist_items", "play_stats", "file_marks",
        "track_meta", "track_tags", "track_links", "segments", "smart_playlists", "parked_queues")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(LinkDao::class, emptyList())
    _typeConvertersMap.put(PlayStatDao::class, emptyList())
    _typeConvertersMap.put(PlaylistDao::class, emptyList())
    _typeConvertersMap.put(SmartPlaylistDao::class, emptyList())
    _typeConvertersMap.put(TrackLinkDao::class, emptyList())
    _typeConvertersMap.put(TrackMetaDao::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun linkDao(): LinkDao = linkDaoLazy.value

  public override fun playlistDao(): PlaylistDao = playlistDaoLazy.value

  public override fun trackMetaDao(): TrackMetaDao = trackMetaDaoLazy.value

  public override fun trackLinkDao(): TrackLinkDao = trackLinkDaoLazy.value

  public override fun playStatDao(): PlayStatDao = playStatDaoLazy.value

  public override fun smartPlaylistDao(): SmartPlaylistDao = smartPlaylistDaoLazy.value
}
