/*
 * Sets up the eleven app tables of database version 4 for Room: createAllTables builds them on a
 * fresh database, dropAllTables clears them on a rebuild, and onValidateSchema checks them when
 * the database opens. The SQL strings, the drop list and the hand-built column maps must stay in
 * step. A table or column changed in only one place shows up as a failed validation or as a table
 * left behind. The identity hash passed to the superclass is also written into room_master_table,
 * where Room reads it back to detect a schema change.
 */
package app.data

import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.lansafen.music.data.AppDb_Impl

/** Room open delegate for [AppDb_Impl]: creates, drops and validates the schema (version 4). */
class AppDbSchemaCallback(
  val db: AppDb_Impl,
) : RoomOpenDelegate(4, "48929754d166ac2acb06844bb7ef1252", "43907d9344621c833a0f33c76d390fcd") {
  // Creates all tables and the index, then records the identity hash.
  override fun createAllTables(connection: SQLiteConnection) {
    // Column types and nullability here must agree with the expected entries built in onValidateSchema, or
    // validation fails for links. Only title, artist, error, mediaUri and targetPlaylistId may
    // hold NULL.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `links` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `title` TEXT, `artist` TEXT, `addedAt` INTEGER NOT NULL, `status` INTEGER NOT NULL, `progress` REAL NOT NULL, `quality` INTEGER NOT NULL, `error` TEXT, `mediaUri` TEXT, `synced` INTEGER NOT NULL, `targetPlaylistId` INTEGER)")
    // The unique index rejects a second links row with the same url, so each url is stored at most
    // once. What happens on such a conflict depends on the insert that writes the row.
    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_links_url` ON `links` (`url`)")
    // AUTOINCREMENT means SQLite never reuses an id, even after the highest row is deleted. The
    // same holds for links, segments, smart_playlists and parked_queues.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
    // The composite key allows a song only once per playlist. Adding the same songUri to playlist
    // 1 twice conflicts, while the same song in playlists 1 and 2 is accepted. The key does not
    // constrain position, so two items may share one.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `playlist_items` (`playlistId` INTEGER NOT NULL, `songUri` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `songUri`))")
    // play_stats, file_marks and track_meta are keyed by songUri alone, so each holds at most one
    // row per song.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `play_stats` (`songUri` TEXT NOT NULL, `playCount` INTEGER NOT NULL, `lastPlayed` INTEGER NOT NULL, `skipCount` INTEGER NOT NULL, PRIMARY KEY(`songUri`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `file_marks` (`songUri` TEXT NOT NULL, `isMusic` INTEGER NOT NULL, PRIMARY KEY(`songUri`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `track_meta` (`songUri` TEXT NOT NULL, `rating` INTEGER NOT NULL, `snoozeUntil` INTEGER NOT NULL, `startMs` INTEGER NOT NULL, `stopMs` INTEGER NOT NULL, `silenceHeadMs` INTEGER NOT NULL, `silenceTailMs` INTEGER NOT NULL, `year` INTEGER NOT NULL, `grouping` TEXT NOT NULL, PRIMARY KEY(`songUri`))")
    // Keyed on the pair, so a song can carry many tags but each tag only once.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `track_tags` (`songUri` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`songUri`, `tag`))")
    // With songUri as the whole key, a song has at most one nextUri; a second row for the same
    // song conflicts with the first.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `track_links` (`songUri` TEXT NOT NULL, `nextUri` TEXT NOT NULL, PRIMARY KEY(`songUri`))")
    // Unlike track_meta, segments has its own id and no unique constraint on songUri, so one song
    // may have any number of segment rows.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `segments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songUri` TEXT NOT NULL, `startMs` INTEGER NOT NULL, `endMs` INTEGER NOT NULL, `position` INTEGER NOT NULL)")
    // rulesJson is plain NOT NULL TEXT: the schema does not check its contents, and validation
    // compares only name, type, nullability and key position.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `smart_playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `matchAll` INTEGER NOT NULL, `rulesJson` TEXT NOT NULL)")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `parked_queues` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `urisJson` TEXT NOT NULL, `queueIndex` INTEGER NOT NULL, `positionMs` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
    // room_master_table is created here but is not among the tables dropped in dropAllTables.
    connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    // This hash literal must equal the one passed to RoomOpenDelegate in the constructor, so a schema change
    // has to update both. The fixed row key makes INSERT OR REPLACE keep a single row.
    connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '48929754d166ac2acb06844bb7ef1252')")
  }

  // Drops all tables.
  override fun dropAllTables(connection: SQLiteConnection) {
    // The order of drops does not matter, because no table declares a foreign key, so none depends
    // on another. Dropping links also removes index_links_url with it.
    connection.execSQL("DROP TABLE IF EXISTS `links`")
    connection.execSQL("DROP TABLE IF EXISTS `playlists`")
    connection.execSQL("DROP TABLE IF EXISTS `playlist_items`")
    connection.execSQL("DROP TABLE IF EXISTS `play_stats`")
    connection.execSQL("DROP TABLE IF EXISTS `file_marks`")
    connection.execSQL("DROP TABLE IF EXISTS `track_meta`")
    connection.execSQL("DROP TABLE IF EXISTS `track_tags`")
    connection.execSQL("DROP TABLE IF EXISTS `track_links`")
    connection.execSQL("DROP TABLE IF EXISTS `segments`")
    connection.execSQL("DROP TABLE IF EXISTS `smart_playlists`")
    // Any table added to createAllTables needs a matching drop here, or a rebuild leaves the old
    // table behind.
    connection.execSQL("DROP TABLE IF EXISTS `parked_queues`")
  }

  /**
   * Left empty: all schema work happens in createAllTables, so a newly created database holds no
   * seed rows.
   */
  override fun onCreate(connection: SQLiteConnection) {
  }

  // Called when the database is opened.
  override fun onOpen(connection: SQLiteConnection) {
    // Passes the open connection to the database object so its invalidation tracker can follow
    // changes to these tables. Room runs this on every open, not only after creation.
    db.initInvalidationTracker(connection)
  }

  /**
   * Left empty, so no SQL runs after migration steps finish.
   */
  override fun onPostMigrate(connection: SQLiteConnection) {
  }

  // Called after a migration.
  override fun onPreMigrate(connection: SQLiteConnection) {
    // Room runs this hook before migration steps. It removes Room's full-text-search sync
    // triggers, so a step that alters or drops a table is not blocked by triggers tied to it. The
    // tables created here declare no FTS tables.
    dropFtsSyncTriggers(connection)
  }

  // Compares each expected table with the one found in the database.
  override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    // Each Column mirrors a column of the matching CREATE statement. The fourth argument is the
    // column's place in the primary key (0 when outside it), and the third is true for NOT NULL.
    // For example, title is nullable TEXT, so its entry has false there.
    val _columnsLinks: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // id is the only primary-key column, so its position is 1. The fifth argument, null, means no
    // default value is expected.
    _columnsLinks.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
    // url has key position 0: its uniqueness comes from the separate index, not from the primary
    // key.
    _columnsLinks.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
    _columnsLinks.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
    _columnsLinks.put("artist", TableInfo.Column("artist", "TEXT", false, 0, null, 1))
    _columnsLinks.put("addedAt", TableInfo.Column("addedAt", "INTEGER", true, 0, null, 1))
    _columnsLinks.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, 1))
    // progress is the only REAL column in the schema. Changing its type here without changing the
    // CREATE statement fails validation.
    _columnsLinks.put("progress", TableInfo.Column("progress", "REAL", true, 0, null, 1))
    _columnsLinks.put("quality", TableInfo.Column("quality", "INTEGER", true, 0, null, 1))
    _columnsLinks.put("error", TableInfo.Column("error", "TEXT", false, 0, null, 1))
    _columnsLinks.put("mediaUri", TableInfo.Column("mediaUri", "TEXT", false, 0, null, 1))
    _columnsLinks.put("synced", TableInfo.Column("synced", "INTEGER", true, 0, null, 1))
    // targetPlaylistId is nullable INTEGER with no foreign key to playlists, so its value need not
    // match an existing playlist id.
    _columnsLinks.put("targetPlaylistId", TableInfo.Column("targetPlaylistId", "INTEGER", false, 0, null, 1))
    // Empty because links declares no foreign keys. Adding one to the CREATE statement without
    // adding it here makes the comparison fail.
    val _foreignKeysLinks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesLinks: MutableSet<TableInfo.Index> = mutableSetOf()
    // Must match the index created in createAllTables: same name, unique, the single column url, ascending.
    _indicesLinks.add(TableInfo.Index("index_links_url", true, listOf("url"), listOf("ASC")))
    val _infoLinks: TableInfo = TableInfo("links", _columnsLinks, _foreignKeysLinks, _indicesLinks)
    // TableInfo.read builds the same kind of description from the live database, so the comparison
    // below sees what SQLite actually holds.
    val _existingLinks: TableInfo = TableInfo.read(connection, "links")
    // The first mismatched table ends validation with false and a message naming the table, its
    // entity and both descriptions. Tables after it are not checked.
    if (!_infoLinks.equals(_existingLinks)) {
      return ValidationResult(false, """
      |links(com.lansafen.music.data.LinkEntity).
      | Expected:
      |""".trimMargin() + _infoLinks + """
      |
      | Found:
      |""".trimMargin() + _existingLinks)
    }
    // Same pattern for playlists: three NOT NULL columns, id as the only key column, and no index.
    val _columnsPlaylists: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsPlaylists.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
    _columnsPlaylists.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
    _columnsPlaylists.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
    val _foreignKeysPlaylists: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesPlaylists: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoPlaylists: TableInfo = TableInfo("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists)
    val _existingPlaylists: TableInfo = TableInfo.read(connection, "playlists")
    if (!_infoPlaylists.equals(_existingPlaylists)) {
      return ValidationResult(false, """
      |playlists(com.lansafen.music.data.PlaylistEntity).
      | Expected:
      |""".trimMargin() + _infoPlaylists + """
      |
      | Found:
      |""".trimMargin() + _existingPlaylists)
    }
    val _columnsPlaylistItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // playlistId is 1 and songUri is 2 because PRIMARY KEY(`playlistId`, `songUri`) lists them in
    // that order. Swapping either number, or the order in the SQL, fails validation.
    _columnsPlaylistItems.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 1, null, 1))
    _columnsPlaylistItems.put("songUri", TableInfo.Column("songUri", "TEXT", true, 2, null, 1))
    // position is 0 because it sits outside the key.
    _columnsPlaylistItems.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
    val _foreignKeysPlaylistItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesPlaylistItems: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoPlaylistItems: TableInfo = TableInfo("playlist_items", _columnsPlaylistItems, _foreignKeysPlaylistItems, _indicesPlaylistItems)
    val _existingPlaylistItems: TableInfo = TableInfo.read(connection, "playlist_items")
    if (!_infoPlaylistItems.equals(_existingPlaylistItems)) {
      return ValidationResult(false, """
      |playlist_items(com.lansafen.music.data.PlaylistItem).
      | Expected:
      |""".trimMargin() + _infoPlaylistItems + """
      |
      | Found:
      |""".trimMargin() + _existingPlaylistItems)
    }
    val _columnsPlayStats: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // Key position 1 here falls on a TEXT column: play_stats has no numeric id, only songUri.
    _columnsPlayStats.put("songUri", TableInfo.Column("songUri", "TEXT", true, 1, null, 1))
    _columnsPlayStats.put("playCount", TableInfo.Column("playCount", "INTEGER", true, 0, null, 1))
    _columnsPlayStats.put("lastPlayed", TableInfo.Column("lastPlayed", "INTEGER", true, 0, null, 1))
    _columnsPlayStats.put("skipCount", TableInfo.Column("skipCount", "INTEGER", true, 0, null, 1))
    val _foreignKeysPlayStats: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesPlayStats: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoPlayStats: TableInfo = TableInfo("play_stats", _columnsPlayStats, _foreignKeysPlayStats, _indicesPlayStats)
    val _existingPlayStats: TableInfo = TableInfo.read(connection, "play_stats")
    if (!_infoPlayStats.equals(_existingPlayStats)) {
      return ValidationResult(false, """
      |play_stats(com.lansafen.music.data.PlayStat).
      | Expected:
      |""".trimMargin() + _infoPlayStats + """
      |
      | Found:
      |""".trimMargin() + _existingPlayStats)
    }
    val _columnsFileMarks: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsFileMarks.put("songUri", TableInfo.Column("songUri", "TEXT", true, 1, null, 1))
    _columnsFileMarks.put("isMusic", TableInfo.Column("isMusic", "INTEGER", true, 0, null, 1))
    val _foreignKeysFileMarks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesFileMarks: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoFileMarks: TableInfo = TableInfo("file_marks", _columnsFileMarks, _foreignKeysFileMarks, _indicesFileMarks)
    val _existingFileMarks: TableInfo = TableInfo.read(connection, "file_marks")
    if (!_infoFileMarks.equals(_existingFileMarks)) {
      return ValidationResult(false, """
      |file_marks(com.lansafen.music.data.FileMark).
      | Expected:
      |""".trimMargin() + _infoFileMarks + """
      |
      | Found:
      |""".trimMargin() + _existingFileMarks)
    }
    val _columnsTrackMeta: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsTrackMeta.put("songUri", TableInfo.Column("songUri", "TEXT", true, 1, null, 1))
    _columnsTrackMeta.put("rating", TableInfo.Column("rating", "INTEGER", true, 0, null, 1))
    _columnsTrackMeta.put("snoozeUntil", TableInfo.Column("snoozeUntil", "INTEGER", true, 0, null, 1))
    _columnsTrackMeta.put("startMs", TableInfo.Column("startMs", "INTEGER", true, 0, null, 1))
    _columnsTrackMeta.put("stopMs", TableInfo.Column("stopMs", "INTEGER", true, 0, null, 1))
    _columnsTrackMeta.put("silenceHeadMs", TableInfo.Column("silenceHeadMs", "INTEGER", true, 0, null, 1))
    _columnsTrackMeta.put("silenceTailMs", TableInfo.Column("silenceTailMs", "INTEGER", true, 0, null, 1))
    // year is NOT NULL, so a track without a known year still needs some integer stored.
    _columnsTrackMeta.put("year", TableInfo.Column("year", "INTEGER", true, 0, null, 1))
    // grouping is NOT NULL TEXT, so an absent grouping must be stored as a string rather than
    // NULL.
    _columnsTrackMeta.put("grouping", TableInfo.Column("grouping", "TEXT", true, 0, null, 1))
    val _foreignKeysTrackMeta: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesTrackMeta: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoTrackMeta: TableInfo = TableInfo("track_meta", _columnsTrackMeta, _foreignKeysTrackMeta, _indicesTrackMeta)
    val _existingTrackMeta: TableInfo = TableInfo.read(connection, "track_meta")
    if (!_infoTrackMeta.equals(_existingTrackMeta)) {
      return ValidationResult(false, """
      |track_meta(com.lansafen.music.data.TrackMeta).
      | Expected:
      |""".trimMargin() + _infoTrackMeta + """
      |
      | Found:
      |""".trimMargin() + _existingTrackMeta)
    }
    val _columnsTrackTags: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsTrackTags.put("songUri", TableInfo.Column("songUri", "TEXT", true, 1, null, 1))
    // tag takes position 2, after songUri, mirroring PRIMARY KEY(`songUri`, `tag`).
    _columnsTrackTags.put("tag", TableInfo.Column("tag", "TEXT", true, 2, null, 1))
    val _foreignKeysTrackTags: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesTrackTags: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoTrackTags: TableInfo = TableInfo("track_tags", _columnsTrackTags, _foreignKeysTrackTags, _indicesTrackTags)
    val _existingTrackTags: TableInfo = TableInfo.read(connection, "track_tags")
    if (!_infoTrackTags.equals(_existingTrackTags)) {
      return ValidationResult(false, """
      |track_tags(com.lansafen.music.data.TrackTag).
      | Expected:
      |""".trimMargin() + _infoTrackTags + """
      |
      | Found:
      |""".trimMargin() + _existingTrackTags)
    }
    val _columnsTrackLinks: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsTrackLinks.put("songUri", TableInfo.Column("songUri", "TEXT", true, 1, null, 1))
    _columnsTrackLinks.put("nextUri", TableInfo.Column("nextUri", "TEXT", true, 0, null, 1))
    val _foreignKeysTrackLinks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesTrackLinks: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoTrackLinks: TableInfo = TableInfo("track_links", _columnsTrackLinks, _foreignKeysTrackLinks, _indicesTrackLinks)
    val _existingTrackLinks: TableInfo = TableInfo.read(connection, "track_links")
    if (!_infoTrackLinks.equals(_existingTrackLinks)) {
      return ValidationResult(false, """
      |track_links(com.lansafen.music.data.TrackLink).
      | Expected:
      |""".trimMargin() + _infoTrackLinks + """
      |
      | Found:
      |""".trimMargin() + _existingTrackLinks)
    }
    val _columnsSegments: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsSegments.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
    // songUri is 0 here because segments are keyed by id, so several rows may share one songUri.
    _columnsSegments.put("songUri", TableInfo.Column("songUri", "TEXT", true, 0, null, 1))
    _columnsSegments.put("startMs", TableInfo.Column("startMs", "INTEGER", true, 0, null, 1))
    _columnsSegments.put("endMs", TableInfo.Column("endMs", "INTEGER", true, 0, null, 1))
    _columnsSegments.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
    val _foreignKeysSegments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesSegments: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoSegments: TableInfo = TableInfo("segments", _columnsSegments, _foreignKeysSegments, _indicesSegments)
    val _existingSegments: TableInfo = TableInfo.read(connection, "segments")
    if (!_infoSegments.equals(_existingSegments)) {
      return ValidationResult(false, """
      |segments(com.lansafen.music.data.SegmentEntity).
      | Expected:
      |""".trimMargin() + _infoSegments + """
      |
      | Found:
      |""".trimMargin() + _existingSegments)
    }
    val _columnsSmartPlaylists: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // As in links, playlists, segments and parked_queues, id is the only key column, at position
    // 1.
    _columnsSmartPlaylists.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
    _columnsSmartPlaylists.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
    _columnsSmartPlaylists.put("matchAll", TableInfo.Column("matchAll", "INTEGER", true, 0, null, 1))
    _columnsSmartPlaylists.put("rulesJson", TableInfo.Column("rulesJson", "TEXT", true, 0, null, 1))
    val _foreignKeysSmartPlaylists: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesSmartPlaylists: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoSmartPlaylists: TableInfo = TableInfo("smart_playlists", _columnsSmartPlaylists, _foreignKeysSmartPlaylists, _indicesSmartPlaylists)
    val _existingSmartPlaylists: TableInfo = TableInfo.read(connection, "smart_playlists")
    if (!_infoSmartPlaylists.equals(_existingSmartPlaylists)) {
      return ValidationResult(false, """
      |smart_playlists(com.lansafen.music.data.SmartPlaylistEntity).
      | Expected:
      |""".trimMargin() + _infoSmartPlaylists + """
      |
      | Found:
      |""".trimMargin() + _existingSmartPlaylists)
    }
    val _columnsParkedQueues: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // parked_queues is the last table checked. All six of its columns are NOT NULL, and it has no
    // index or foreign key.
    _columnsParkedQueues.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
    _columnsParkedQueues.put("label", TableInfo.Column("label", "TEXT", true, 0, null, 1))
    _columnsParkedQueues.put("urisJson", TableInfo.Column("urisJson", "TEXT", true, 0, null, 1))
    _columnsParkedQueues.put("queueIndex", TableInfo.Column("queueIndex", "INTEGER", true, 0, null, 1))
    _columnsParkedQueues.put("positionMs", TableInfo.Column("positionMs", "INTEGER", true, 0, null, 1))
    _columnsParkedQueues.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
    val _foreignKeysParkedQueues: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesParkedQueues: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoParkedQueues: TableInfo = TableInfo("parked_queues", _columnsParkedQueues, _foreignKeysParkedQueues, _indicesParkedQueues)
    val _existingParkedQueues: TableInfo = TableInfo.read(connection, "parked_queues")
    if (!_infoParkedQueues.equals(_existingParkedQueues)) {
      return ValidationResult(false, """
      |parked_queues(com.lansafen.music.data.ParkedQueueEntity).
      | Expected:
      |""".trimMargin() + _infoParkedQueues + """
      |
      | Found:
      |""".trimMargin() + _existingParkedQueues)
    }
    // Reached only when all eleven tables match. The null message goes with a successful result.
    return ValidationResult(true, null)
  }
}
