package app.data

import com.lansafen.music.data.AppDb_Impl
import n3.q_2
import Q3.D_2
import U2.E_2
import a3.i_2
import a3.k_2
import a3.l_2

/** Room open delegate for [AppDb_Impl]: creates, drops and validates the schema (version 4). */
class AppDbSchemaCallback(
  val db: AppDb_Impl,
) : E_2(4, "48929754d166ac2acb06844bb7ef1252", "43c6a49cc4b1b8531a92e00898532257") {
  // Creates all tables and the index, then records the identity hash.
  override fun a(connection: e3.a_2) {
    // Column types and nullability here must agree with the expected entries built in g, or
    // validation fails for links. Only title, artist, error, mediaUri and targetPlaylistId may
    // hold NULL.
    R4.a_2.x(connection, "CREATE TABLE IF NOT EXISTS `links` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `title` TEXT, `artist` TEXT, `addedAt` INTEGER NOT NULL, `status` INTEGER NOT NULL, `progress` REAL NOT NULL, `quality` INTEGER NOT NULL, `error` TEXT, `mediaUri` TEXT, `synced` INTEGER NOT NULL, `targetPlaylistId` INTEGER)")
    // Unique index, so a second row with an equal url breaks the constraint and its insert fails
    // unless the statement names a conflict clause.
    R4.a_2.x(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_links_url` ON `links` (`url`)")
    // No constraint ties playlists to playlist_items; the link exists only through matching
    // playlistId values.
    R4.a_2.x(connection, "CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
    // Composite key, so a song appears at most once per playlist. Order within a playlist lives in
    // position, which is not part of the key and is not unique.
    R4.a_2.x(connection, "CREATE TABLE IF NOT EXISTS `playlist_items` (`playlistId` INTEGER NOT NULL, `songUri` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `songUri`))")
    // Keyed by songUri alone, so each song has at most one stats row.
    R4.a_2.x(connection, "CREATE TABLE IF NOT EXISTS `play_stats` (`songUri` TEXT NOT NULL, `playCount` INTEGER NOT NULL, `lastPlayed` INTEGER NOT NULL, `skipCount` INTEGER NOT NULL, PRIMARY KEY(`songUri`))")
    R4.a_2.x(connection, "CREATE TABLE IF NOT EXISTS `file_marks` (`songUri` TEXT NOT NULL, `isMusic` INTEGER NOT NULL, PRIMARY KEY(`songUri`))")
    R4.a_2.x(connection, "CREATE TABLE IF NOT EXISTS `track_meta` (`songUri` TEXT NOT NULL, `rating` INTEGER NOT NULL, `snoozeUntil` INTEGER NOT NULL, `startMs` INTEGER NOT NULL, `stopMs` INTEGER NOT NULL, `silenceHeadMs` INTEGER NOT NULL, `silenceTailMs` INTEGER NOT NULL, `year` INTEGER NOT NULL, `grouping` TEXT NOT NULL, PRIMARY KEY(`songUri`))")
    R4.a_2.x(connection, "CREATE TABLE IF NOT EXISTS `track_tags` (`songUri` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`songUri`, `tag`))")
    // songUri is the whole key, so each song has at most one nextUri.
    R4.a_2.x(connection, "CREATE TABLE IF NOT EXISTS `track_links` (`songUri` TEXT NOT NULL, `nextUri` TEXT NOT NULL, PRIMARY KEY(`songUri`))")
    // Nothing keys or indexes songUri here, so a song may have any number of segments.
    R4.a_2.x(connection, "CREATE TABLE IF NOT EXISTS `segments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songUri` TEXT NOT NULL, `startMs` INTEGER NOT NULL, `endMs` INTEGER NOT NULL, `position` INTEGER NOT NULL)")
    R4.a_2.x(connection, "CREATE TABLE IF NOT EXISTS `smart_playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `matchAll` INTEGER NOT NULL, `rulesJson` TEXT NOT NULL)")
    // The queue is stored as a single text value. The schema puts no range on queueIndex or
    // positionMs.
    R4.a_2.x(connection, "CREATE TABLE IF NOT EXISTS `parked_queues` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `urisJson` TEXT NOT NULL, `queueIndex` INTEGER NOT NULL, `positionMs` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
    // room_master_table is created here but is not among the tables dropped in b.
    R4.a_2.x(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    // This hash literal must equal the one passed to E_2 in the constructor, so a schema change
    // has to update both. The fixed row key makes INSERT OR REPLACE keep a single row.
    R4.a_2.x(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '48929754d166ac2acb06844bb7ef1252')")
  }

  // Drops all tables.
  override fun b(connection: e3.a_2) {
    // No table declares foreign keys, so the drop order does not matter.
    R4.a_2.x(connection, "DROP TABLE IF EXISTS `links`")
    R4.a_2.x(connection, "DROP TABLE IF EXISTS `playlists`")
    R4.a_2.x(connection, "DROP TABLE IF EXISTS `playlist_items`")
    R4.a_2.x(connection, "DROP TABLE IF EXISTS `play_stats`")
    R4.a_2.x(connection, "DROP TABLE IF EXISTS `file_marks`")
    R4.a_2.x(connection, "DROP TABLE IF EXISTS `track_meta`")
    R4.a_2.x(connection, "DROP TABLE IF EXISTS `track_tags`")
    R4.a_2.x(connection, "DROP TABLE IF EXISTS `track_links`")
    R4.a_2.x(connection, "DROP TABLE IF EXISTS `segments`")
    R4.a_2.x(connection, "DROP TABLE IF EXISTS `smart_playlists`")
    R4.a_2.x(connection, "DROP TABLE IF EXISTS `parked_queues`")
  }

  override fun c(connection: e3.a_2) {
  }

  // Called when the database is opened.
  override fun d(connection: e3.a_2) {
    db.r(connection)
  }

  override fun e(connection: e3.a_2) {
  }

  // Called after a migration.
  override fun f(connection: e3.a_2) {
    R4.a_2.w(connection)
  }

  // Compares each expected table with the one found in the database.
  override fun g(connection: e3.a_2): D_2 {
    // Each i_2 mirrors a column of the matching CREATE statement. The first argument is the
    // column's place in the primary key (0 when outside it), and the last is true for NOT NULL.
    // For example, title is nullable TEXT, so its entry ends in false.
    val _columnsLinks: MutableMap<String, i_2> = mutableMapOf()
    _columnsLinks.put("id", i_2(1, 1, "id", "INTEGER", null, true))
    _columnsLinks.put("url", i_2(0, 1, "url", "TEXT", null, true))
    _columnsLinks.put("title", i_2(0, 1, "title", "TEXT", null, false))
    _columnsLinks.put("artist", i_2(0, 1, "artist", "TEXT", null, false))
    _columnsLinks.put("addedAt", i_2(0, 1, "addedAt", "INTEGER", null, true))
    _columnsLinks.put("status", i_2(0, 1, "status", "INTEGER", null, true))
    _columnsLinks.put("progress", i_2(0, 1, "progress", "REAL", null, true))
    _columnsLinks.put("quality", i_2(0, 1, "quality", "INTEGER", null, true))
    _columnsLinks.put("error", i_2(0, 1, "error", "TEXT", null, false))
    _columnsLinks.put("mediaUri", i_2(0, 1, "mediaUri", "TEXT", null, false))
    _columnsLinks.put("synced", i_2(0, 1, "synced", "INTEGER", null, true))
    _columnsLinks.put("targetPlaylistId", i_2(0, 1, "targetPlaylistId", "INTEGER", null, false))
    // Empty because no CREATE statement declares a foreign key. Adding one to a table also needs a
    // matching entry here.
    val _foreignKeysLinks: MutableSet<Any> = mutableSetOf()
    val _indicesLinks: MutableSet<k_2> = mutableSetOf()
    // Must match the index created in a: same name, unique, the single column url, ascending.
    _indicesLinks.add(k_2("index_links_url", true, listOf("url"), listOf("ASC")))
    val _infoLinks: l_2 = l_2("links", _columnsLinks, _foreignKeysLinks, _indicesLinks)
    val _existingLinks: l_2 = q_2.Q(connection, "links")
    // The first mismatching table ends validation, and later tables are not checked. The message
    // names the table and its entity class and shows both the expected and the found description.
    if (!_infoLinks.equals(_existingLinks)) {
      return D_2(false, """
      |links(com.lansafen.music.data.LinkEntity).
      | Expected:
      |""".trimMargin() + _infoLinks + """
      |
      | Found:
      |""".trimMargin() + _existingLinks)
    }
    val _columnsPlaylists: MutableMap<String, i_2> = mutableMapOf()
    _columnsPlaylists.put("id", i_2(1, 1, "id", "INTEGER", null, true))
    _columnsPlaylists.put("name", i_2(0, 1, "name", "TEXT", null, true))
    _columnsPlaylists.put("createdAt", i_2(0, 1, "createdAt", "INTEGER", null, true))
    val _foreignKeysPlaylists: MutableSet<Any> = mutableSetOf()
    val _indicesPlaylists: MutableSet<k_2> = mutableSetOf()
    val _infoPlaylists: l_2 = l_2("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists)
    val _existingPlaylists: l_2 = q_2.Q(connection, "playlists")
    if (!_infoPlaylists.equals(_existingPlaylists)) {
      return D_2(false, """
      |playlists(com.lansafen.music.data.PlaylistEntity).
      | Expected:
      |""".trimMargin() + _infoPlaylists + """
      |
      | Found:
      |""".trimMargin() + _existingPlaylists)
    }
    // playlistId is key position 1 and songUri position 2, matching PRIMARY KEY(playlistId,
    // songUri). Swapping them would fail validation.
    val _columnsPlaylistItems: MutableMap<String, i_2> = mutableMapOf()
    _columnsPlaylistItems.put("playlistId", i_2(1, 1, "playlistId", "INTEGER", null, true))
    _columnsPlaylistItems.put("songUri", i_2(2, 1, "songUri", "TEXT", null, true))
    _columnsPlaylistItems.put("position", i_2(0, 1, "position", "INTEGER", null, true))
    val _foreignKeysPlaylistItems: MutableSet<Any> = mutableSetOf()
    val _indicesPlaylistItems: MutableSet<k_2> = mutableSetOf()
    val _infoPlaylistItems: l_2 = l_2("playlist_items", _columnsPlaylistItems, _foreignKeysPlaylistItems, _indicesPlaylistItems)
    val _existingPlaylistItems: l_2 = q_2.Q(connection, "playlist_items")
    if (!_infoPlaylistItems.equals(_existingPlaylistItems)) {
      return D_2(false, """
      |playlist_items(com.lansafen.music.data.PlaylistItem).
      | Expected:
      |""".trimMargin() + _infoPlaylistItems + """
      |
      | Found:
      |""".trimMargin() + _existingPlaylistItems)
    }
    // songUri is the only key column, so it carries position 1 and every other column 0.
    val _columnsPlayStats: MutableMap<String, i_2> = mutableMapOf()
    _columnsPlayStats.put("songUri", i_2(1, 1, "songUri", "TEXT", null, true))
    _columnsPlayStats.put("playCount", i_2(0, 1, "playCount", "INTEGER", null, true))
    _columnsPlayStats.put("lastPlayed", i_2(0, 1, "lastPlayed", "INTEGER", null, true))
    _columnsPlayStats.put("skipCount", i_2(0, 1, "skipCount", "INTEGER", null, true))
    val _foreignKeysPlayStats: MutableSet<Any> = mutableSetOf()
    val _indicesPlayStats: MutableSet<k_2> = mutableSetOf()
    val _infoPlayStats: l_2 = l_2("play_stats", _columnsPlayStats, _foreignKeysPlayStats, _indicesPlayStats)
    val _existingPlayStats: l_2 = q_2.Q(connection, "play_stats")
    if (!_infoPlayStats.equals(_existingPlayStats)) {
      return D_2(false, """
      |play_stats(com.lansafen.music.data.PlayStat).
      | Expected:
      |""".trimMargin() + _infoPlayStats + """
      |
      | Found:
      |""".trimMargin() + _existingPlayStats)
    }
    val _columnsFileMarks: MutableMap<String, i_2> = mutableMapOf()
    _columnsFileMarks.put("songUri", i_2(1, 1, "songUri", "TEXT", null, true))
    _columnsFileMarks.put("isMusic", i_2(0, 1, "isMusic", "INTEGER", null, true))
    val _foreignKeysFileMarks: MutableSet<Any> = mutableSetOf()
    val _indicesFileMarks: MutableSet<k_2> = mutableSetOf()
    val _infoFileMarks: l_2 = l_2("file_marks", _columnsFileMarks, _foreignKeysFileMarks, _indicesFileMarks)
    val _existingFileMarks: l_2 = q_2.Q(connection, "file_marks")
    if (!_infoFileMarks.equals(_existingFileMarks)) {
      return D_2(false, """
      |file_marks(com.lansafen.music.data.FileMark).
      | Expected:
      |""".trimMargin() + _infoFileMarks + """
      |
      | Found:
      |""".trimMargin() + _existingFileMarks)
    }
    val _columnsTrackMeta: MutableMap<String, i_2> = mutableMapOf()
    _columnsTrackMeta.put("songUri", i_2(1, 1, "songUri", "TEXT", null, true))
    _columnsTrackMeta.put("rating", i_2(0, 1, "rating", "INTEGER", null, true))
    _columnsTrackMeta.put("snoozeUntil", i_2(0, 1, "snoozeUntil", "INTEGER", null, true))
    _columnsTrackMeta.put("startMs", i_2(0, 1, "startMs", "INTEGER", null, true))
    _columnsTrackMeta.put("stopMs", i_2(0, 1, "stopMs", "INTEGER", null, true))
    _columnsTrackMeta.put("silenceHeadMs", i_2(0, 1, "silenceHeadMs", "INTEGER", null, true))
    _columnsTrackMeta.put("silenceTailMs", i_2(0, 1, "silenceTailMs", "INTEGER", null, true))
    _columnsTrackMeta.put("year", i_2(0, 1, "year", "INTEGER", null, true))
    _columnsTrackMeta.put("grouping", i_2(0, 1, "grouping", "TEXT", null, true))
    val _foreignKeysTrackMeta: MutableSet<Any> = mutableSetOf()
    val _indicesTrackMeta: MutableSet<k_2> = mutableSetOf()
    val _infoTrackMeta: l_2 = l_2("track_meta", _columnsTrackMeta, _foreignKeysTrackMeta, _indicesTrackMeta)
    val _existingTrackMeta: l_2 = q_2.Q(connection, "track_meta")
    if (!_infoTrackMeta.equals(_existingTrackMeta)) {
      return D_2(false, """
      |track_meta(com.lansafen.music.data.TrackMeta).
      | Expected:
      |""".trimMargin() + _infoTrackMeta + """
      |
      | Found:
      |""".trimMargin() + _existingTrackMeta)
    }
    // Same two-part key shape as playlist_items, with tag at position 2, so a song holds each tag
    // once.
    val _columnsTrackTags: MutableMap<String, i_2> = mutableMapOf()
    _columnsTrackTags.put("songUri", i_2(1, 1, "songUri", "TEXT", null, true))
    _columnsTrackTags.put("tag", i_2(2, 1, "tag", "TEXT", null, true))
    val _foreignKeysTrackTags: MutableSet<Any> = mutableSetOf()
    val _indicesTrackTags: MutableSet<k_2> = mutableSetOf()
    val _infoTrackTags: l_2 = l_2("track_tags", _columnsTrackTags, _foreignKeysTrackTags, _indicesTrackTags)
    val _existingTrackTags: l_2 = q_2.Q(connection, "track_tags")
    if (!_infoTrackTags.equals(_existingTrackTags)) {
      return D_2(false, """
      |track_tags(com.lansafen.music.data.TrackTag).
      | Expected:
      |""".trimMargin() + _infoTrackTags + """
      |
      | Found:
      |""".trimMargin() + _existingTrackTags)
    }
    val _columnsTrackLinks: MutableMap<String, i_2> = mutableMapOf()
    _columnsTrackLinks.put("songUri", i_2(1, 1, "songUri", "TEXT", null, true))
    _columnsTrackLinks.put("nextUri", i_2(0, 1, "nextUri", "TEXT", null, true))
    val _foreignKeysTrackLinks: MutableSet<Any> = mutableSetOf()
    val _indicesTrackLinks: MutableSet<k_2> = mutableSetOf()
    val _infoTrackLinks: l_2 = l_2("track_links", _columnsTrackLinks, _foreignKeysTrackLinks, _indicesTrackLinks)
    val _existingTrackLinks: l_2 = q_2.Q(connection, "track_links")
    if (!_infoTrackLinks.equals(_existingTrackLinks)) {
      return D_2(false, """
      |track_links(com.lansafen.music.data.TrackLink).
      | Expected:
      |""".trimMargin() + _infoTrackLinks + """
      |
      | Found:
      |""".trimMargin() + _existingTrackLinks)
    }
    // id alone is the key. songUri, startMs, endMs and position carry no constraint beyond NOT
    // NULL.
    val _columnsSegments: MutableMap<String, i_2> = mutableMapOf()
    _columnsSegments.put("id", i_2(1, 1, "id", "INTEGER", null, true))
    _columnsSegments.put("songUri", i_2(0, 1, "songUri", "TEXT", null, true))
    _columnsSegments.put("startMs", i_2(0, 1, "startMs", "INTEGER", null, true))
    _columnsSegments.put("endMs", i_2(0, 1, "endMs", "INTEGER", null, true))
    _columnsSegments.put("position", i_2(0, 1, "position", "INTEGER", null, true))
    val _foreignKeysSegments: MutableSet<Any> = mutableSetOf()
    val _indicesSegments: MutableSet<k_2> = mutableSetOf()
    val _infoSegments: l_2 = l_2("segments", _columnsSegments, _foreignKeysSegments, _indicesSegments)
    val _existingSegments: l_2 = q_2.Q(connection, "segments")
    if (!_infoSegments.equals(_existingSegments)) {
      return D_2(false, """
      |segments(com.lansafen.music.data.SegmentEntity).
      | Expected:
      |""".trimMargin() + _infoSegments + """
      |
      | Found:
      |""".trimMargin() + _existingSegments)
    }
    val _columnsSmartPlaylists: MutableMap<String, i_2> = mutableMapOf()
    _columnsSmartPlaylists.put("id", i_2(1, 1, "id", "INTEGER", null, true))
    _columnsSmartPlaylists.put("name", i_2(0, 1, "name", "TEXT", null, true))
    _columnsSmartPlaylists.put("matchAll", i_2(0, 1, "matchAll", "INTEGER", null, true))
    _columnsSmartPlaylists.put("rulesJson", i_2(0, 1, "rulesJson", "TEXT", null, true))
    val _foreignKeysSmartPlaylists: MutableSet<Any> = mutableSetOf()
    val _indicesSmartPlaylists: MutableSet<k_2> = mutableSetOf()
    val _infoSmartPlaylists: l_2 = l_2("smart_playlists", _columnsSmartPlaylists, _foreignKeysSmartPlaylists, _indicesSmartPlaylists)
    val _existingSmartPlaylists: l_2 = q_2.Q(connection, "smart_playlists")
    if (!_infoSmartPlaylists.equals(_existingSmartPlaylists)) {
      return D_2(false, """
      |smart_playlists(com.lansafen.music.data.SmartPlaylistEntity).
      | Expected:
      |""".trimMargin() + _infoSmartPlaylists + """
      |
      | Found:
      |""".trimMargin() + _existingSmartPlaylists)
    }
    val _columnsParkedQueues: MutableMap<String, i_2> = mutableMapOf()
    _columnsParkedQueues.put("id", i_2(1, 1, "id", "INTEGER", null, true))
    _columnsParkedQueues.put("label", i_2(0, 1, "label", "TEXT", null, true))
    _columnsParkedQueues.put("urisJson", i_2(0, 1, "urisJson", "TEXT", null, true))
    _columnsParkedQueues.put("queueIndex", i_2(0, 1, "queueIndex", "INTEGER", null, true))
    _columnsParkedQueues.put("positionMs", i_2(0, 1, "positionMs", "INTEGER", null, true))
    _columnsParkedQueues.put("createdAt", i_2(0, 1, "createdAt", "INTEGER", null, true))
    val _foreignKeysParkedQueues: MutableSet<Any> = mutableSetOf()
    val _indicesParkedQueues: MutableSet<k_2> = mutableSetOf()
    val _infoParkedQueues: l_2 = l_2("parked_queues", _columnsParkedQueues, _foreignKeysParkedQueues, _indicesParkedQueues)
    val _existingParkedQueues: l_2 = q_2.Q(connection, "parked_queues")
    if (!_infoParkedQueues.equals(_existingParkedQueues)) {
      return D_2(false, """
      |parked_queues(com.lansafen.music.data.ParkedQueueEntity).
      | Expected:
      |""".trimMargin() + _infoParkedQueues + """
      |
      | Found:
      |""".trimMargin() + _existingParkedQueues)
    }
    // Reached only when all eleven tables match their expected descriptions.
    return D_2(true, null)
  }
}
