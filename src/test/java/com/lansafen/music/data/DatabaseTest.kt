/*
 * Checks the app's Room database from end to end. A first open creates every table, files written
 * at schema versions 1 to 3 open with their rows kept, and the tests cover how the link, playlist,
 * track meta, play stat and file mark DAOs store and change rows. Each test reaches the database
 * through AppDb.callback.getDatabase. The cached instance is closed and cleared around each test
 * so every test opens the file again.
 */
package com.lansafen.music.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.data.FileMark
import app.data.LinkEntity
import app.data.ParkedQueueEntity
import app.data.PlayStatWriter
import app.data.SegmentEntity
import app.data.SmartPlaylistEntity
import app.data.TrackLink
import app.data.TrackMeta
import app.data.TrackTag
import androidx.room.util.performSuspending
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// App joins the build with the download worker and MainActivity; until then a plain Application hosts these.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use after reset asks for the database again rather than holding a closed
     * one.
     */
    private val db get() = AppDb.callback.getDatabase(context)

    /**
     * Runs both before and after each test. Clearing INSTANCE after closing it means the next db
     * use opens the file again.
     */
    @Before @After
    fun reset() {
        AppDb.INSTANCE?.close()
        AppDb.INSTANCE = null
    }

    @Test
    fun aFirstStartCreatesEveryTable() = runBlocking {
        // Any DAO call opens the database, and on a first start that creates the tables.
        db.linkDao().getAll()
        // Reads the table names from sqlite_master. The sequence ends at the first moveToNext that
        // returns false, and use closes the cursor.
        val tables = db.openHelper.readableDatabase.query("SELECT name FROM sqlite_master WHERE type='table'").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
        }
        // containsAll rather than equality, since SQLite and Room keep tables of their own beside
        // the app's.
        assertTrue(tables.containsAll(listOf("links", "playlists", "playlist_items", "play_stats", "file_marks", "track_meta",
            "track_tags", "track_links", "segments", "smart_playlists", "parked_queues")))
        // A second start opens the same file again, rows and all.
        db.playlistDao().insertPlaylist(app.data.PlaylistEntity("Trip"))
        // Between the insert and the read, the instance is closed, so finding Trip shows that the
        // rows live in the file.
        reset()
        assertTrue(db.playlistDao().observePlaylists().first().any { it.name == "Trip" })
    }

    @Test
    fun databasesWrittenAtVersionsOneToThreeMigrateToFourKeepingTheirRows() = runBlocking {
        // Each pass deletes lansafen.db, writes it anew at one old version with a plain SQLite
        // helper, and then lets Room open and migrate it.
        for (version in 1..3) {
            reset()
            context.deleteDatabase("lansafen.db")
            // Version 1's tables and rows; versions 2 and 3 are version 1 after the app's own steps.
            val writeOld = object : SupportSQLiteOpenHelper.Callback(version) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE `links` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `title` TEXT, `artist` TEXT, `addedAt` INTEGER NOT NULL, `status` INTEGER NOT NULL, `progress` REAL NOT NULL, `quality` INTEGER NOT NULL, `error` TEXT, `mediaUri` TEXT, `synced` INTEGER NOT NULL)")
                    db.execSQL("CREATE UNIQUE INDEX `index_links_url` ON `links` (`url`)")
                    db.execSQL("CREATE TABLE `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
                    db.execSQL("CREATE TABLE `playlist_items` (`playlistId` INTEGER NOT NULL, `songUri` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `songUri`))")
                    db.execSQL("INSERT INTO links (url, title, artist, addedAt, status, progress, quality, synced) VALUES ('https://youtu.be/abcdefghijk', 'Tide', 'Nina Vale', 1, 2, 1.0, 320, 0)")
                    db.execSQL("INSERT INTO playlists (name, createdAt) VALUES ('Road', 1)")
                    // take(version - 1) applies no step for version 1, migration1To2 for version
                    // 2, and both for version 3.
                    listOf(AppDb.migration1To2, AppDb.migration2To3).take(version - 1).forEach { it.migrate(db) }
                    // play_stats exists only after the migrations. The row written here has no
                    // skip count, which the later step must fill.
                    if (version == 3) db.execSQL("INSERT INTO play_stats (songUri, playCount, lastPlayed) VALUES ('song:1', 4, 9)")
                }
                // The file is always new here, so only onCreate runs and an upgrade has nothing to
                // do.
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            }
            // Touching writableDatabase creates the file at the old version. close releases it
            // before Room opens the same name.
            FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context).name("lansafen.db").callback(writeOld).build()
            ).apply { writableDatabase; close() }

            assertEquals("Tide", db.linkDao().findByLink("https://youtu.be/abcdefghijk")?.title)
            assertEquals("Road", db.playlistDao().findByName("Road")?.name)
            // The version 3 play stat row reads back with skipCount 0.
            if (version == 3) assertEquals(0, db.playStatDao().readAll().single().skipCount)
            // Reading track_meta shows that this table exists after migrating, whatever the
            // starting version.
            db.trackMetaDao().readAll()
        }
    }

    @Test
    fun linksKeepTheirDownloadState() = runBlocking {
        val links = db.linkDao()
        // url has a unique index, so inserting the same link again returns -1 rather than a new
        // id.
        val id = links.insert(LinkEntity(url = "https://youtu.be/abcdefghijk", title = null, artist = null, quality = 128))
        assertEquals(-1L, links.insert(LinkEntity(url = "https://youtu.be/abcdefghijk", title = null, artist = null, quality = 128)))
        // Setting progress marks the link as running (status 1), and requeueRunning sends running
        // links back to status 0.
        links.setProgress(id, 0.5f)
        assertEquals(1, links.getById(id)?.status)
        links.requeueRunning()
        assertEquals(0, links.getById(id)?.status)
        // Status 2 with a media URI puts the link's file among the saved files.
        links.updateMeta(id, 2, 1f, "Tide", "Nina Vale", "content://media/external/audio/media/7", null)
        // Called on Dispatchers.IO because Room refuses plain queries on the main thread, and the
        // runBlocking test thread is the main thread under Robolectric.
        assertEquals(listOf("content://media/external/audio/media/7"), withContext(Dispatchers.IO) { links.savedFiles() })
        // setMessage writes to the error column, which the observed flow then reports.
        links.setMessage(id, "Retrying in 20s")
        assertEquals("Retrying in 20s", links.observeAll().first().single().error)
        links.markSynced(listOf("https://youtu.be/abcdefghijk"))
        assertTrue(links.getAll().single().synced)
    }

    @Test
    fun playlistsHoldTheirSongsInOrder() = runBlocking {
        val playlists = db.playlistDao()
        // createWithSong creates Road the first time, and later calls append to the existing
        // playlist of that name, so song:3 lands after song:2.
        playlists.createWithSong("Road", "song:1")
        val road = playlists.findByName("Road")!!
        playlists.addSong(road.id, "song:2")
        playlists.createWithSong("Road", "song:3")
        assertEquals(listOf("song:1", "song:2", "song:3"), playlists.observePlaylistItems(road.id).first())
        // Only Road holds song:2, so only its id comes back.
        assertEquals(listOf(road.id), playlists.playlistIdsFor("song:2"))
        playlists.removePlaylistItem(road.id, "song:2")
        assertEquals(listOf("song:1", "song:3"), playlists.observePlaylistItems(road.id).first())
        // Deleting the playlist also removes its items, so neither the playlist nor its songs
        // remain.
        playlists.deletePlaylist(road.id)
        assertTrue(playlists.observePlaylists().first().isEmpty())
        assertTrue(playlists.getSongsInPlaylist(road.id).isEmpty())
    }

    @Test
    fun songToolsAndParkedQueuesAreKept() = runBlocking {
        val meta = db.trackMetaDao()
        meta.saveMeta(TrackMeta(songUri = "song:1", rating = 4, grouping = "Live"))
        // One row per song: the second save replaces the first, leaving rating 5.
        meta.saveMeta(TrackMeta(songUri = "song:1", rating = 5))
        assertEquals(5, meta.readAll().single().rating)
        meta.addTag(TrackTag("song:1", "calm"))
        // The same tag added twice keeps a single row.
        meta.addTag(TrackTag("song:1", "calm"))
        assertEquals(1, meta.allTags().size)
        meta.link(TrackLink("song:1", "song:2"))
        assertEquals("song:2", meta.allLinks().single().nextUri)
        // The segment saved second comes back first: parts orders it at position 0 and 1_000 ms,
        // ahead of 5_000.
        meta.saveSegment(SegmentEntity(songUri = "song:1", startMs = 5_000, endMs = 9_000, position = 1))
        meta.saveSegment(SegmentEntity(songUri = "song:1", startMs = 1_000, endMs = 2_000, position = 0))
        assertEquals(listOf(1_000L, 5_000L), meta.parts("song:1").map { it.startMs })
        meta.clearParts("song:1")
        assertTrue(meta.allSegments().isEmpty())
        meta.savePlaylist(SmartPlaylistEntity(name = "Loved", matchAll = true, rulesJson = "[]"))
        assertEquals("Loved", db.smartPlaylistDao().observeAll().first().single().name)
        // Seven queues whose last field counts 0 to 6. Trimming keeps the five highest, listed
        // from Queue 6 down to Queue 2.
        repeat(7) { meta.insertParkedQueue(ParkedQueueEntity(0, "Queue $it", "[]", 0, 0, it.toLong())) }
        meta.trimParkedQueues()
        assertEquals(listOf("Queue 6", "Queue 5", "Queue 4", "Queue 3", "Queue 2"), meta.parkedQueues().map { it.label })
    }

    @Test
    fun playStatisticsAndMarksAreKept() = runBlocking {
        // Each PlayStatWriter adds one play at the given time, so song:1 gets plays at 10 and 20
        // and song:2 gets one at 30.
        performSuspending(db, false, true, PlayStatWriter("song:1", 10L))
        performSuspending(db, false, true, PlayStatWriter("song:1", 20L))
        performSuspending(db, false, true, PlayStatWriter("song:2", 30L))
        val stats = db.playStatDao()
        // Most played puts song:1 first with 2 plays. Recent puts song:2 first, since its 30 is
        // later than song:1's 20.
        assertEquals(listOf("song:1", "song:2"), stats.observeMostPlayed().first().map { it.songUri })
        assertEquals(listOf("song:2", "song:1"), stats.observeRecent().first().map { it.songUri })
        assertEquals(2, stats.readAll().first { it.songUri == "song:1" }.playCount)
        // Only the listed song's stats are deleted; song:2 stays.
        stats.deleteBySongUris(listOf("song:1"))
        assertEquals(listOf("song:2"), stats.readAll().map { it.songUri })

        val marks = db.fileDao()
        // Marks are stored per song URI, and removeMark deletes that row, leaving the table empty.
        marks.saveMark(FileMark("song:3", false))
        assertEquals(listOf(FileMark("song:3", false)), marks.getAll())
        marks.removeMark("song:3")
        assertNull(marks.getAll().firstOrNull())
    }
}
