/*
 * Checks that a library export made from the About page restores ratings, tags, links, segments
 * and smart playlists into an emptied database, that importing the same file again leaves the data
 * as it was, and that a file which is not an export is refused without changing anything. Each
 * export or import goes through backUp, which launches the app, taps a button, answers the
 * document picker with a test file and returns the toast. library() renders what the DAO holds as
 * one string, so states before and after compare with a single assertEquals.
 */
package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.data.SegmentEntity
import app.data.SmartPlaylistEntity
import app.data.TrackLink
import app.data.TrackMeta
import app.data.TrackTag
import com.lansafen.music.App
import com.lansafen.music.HostServices
import com.lansafen.music.player.PlaybackService
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LibraryBackupTest {
    /**
     * An empty rule starts no activity itself: each backUp call launches one through
     * HostServices.launchApp, and the rule finds whichever activity is running.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Kept so stop() can destroy the service the test started; it stays null if a test never
     * starts one.
     */
    private var service: ServiceController<PlaybackService>? = null

    @After fun stop() { service?.destroy() }

    /**
     * A getter rather than a stored value, so each use goes through App.instance at the time of
     * the call.
     */
    private val dao get() = App.instance.database.trackMetaDao()

    /** Everything the backup holds, as comparable text. */
    private fun library() = runBlocking {
        // Metas equal to a default TrackMeta for their own URI are dropped, so rows that carry no
        // user data do not enter the comparison. Sorting by URI makes the text independent of the
        // order the database returns. Segments and smart playlists are reduced to the listed
        // fields, so any other field they have is not compared.
        listOf(dao.readAll().filter { it != TrackMeta(it.songUri) }.sortedBy { it.songUri }, dao.allTags(), dao.allLinks(),
            dao.allSegments().map { listOf(it.songUri, it.startMs, it.endMs, it.position) },
            dao.allSmart().map { listOf(it.name, it.matchAll, it.rulesJson) }).toString()
    }

    /** Starts the app, opens About and taps [button]; the picker answers with [file]. */
    private fun backUp(button: String, file: File): String? {
        // use closes the scenario, so every export or import runs in its own activity that ends
        // before the next one.
        HostServices.launchApp().use { scenario ->
            compose.onNodeWithText("About").performClick()
            compose.waitForIdle()
            // Reset after the navigation, so the toast read below can only come from this button's
            // action.
            ShadowToast.reset()
            compose.onNodeWithText(button).performSemanticsAction(SemanticsActions.OnClick)
            // answerPicker hands [file] back as the picker's result and returns the intent the app
            // asked the picker with.
            val asked = HostServices.answerPicker(scenario, Uri.fromFile(file))
            // Only the export picker is checked for a suggested file name in EXTRA_TITLE.
            if (button == "Export") assertEquals("fernbrook-library.json", asked.getStringExtra(Intent.EXTRA_TITLE))
            // The main looper is stepped in 100 ms slices until a toast appears, because the work
            // finishes off the main thread and posts its toast back. The wait gives up after 5
            // seconds.
            compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                ShadowToast.getTextOfLatestToast() != null
            }
            return ShadowToast.getTextOfLatestToast()
        }
    }

    @Test
    fun exportedLibraryComesBackOnAFreshInstallOnceAndABadFileChangesNothing() {
        val tide = Uri.fromFile(HostServices.musicFile("Tide.mp3", "Tide")).toString()
        val road = Uri.fromFile(HostServices.musicFile("Road.mp3", "Road")).toString()
        service = HostServices.startUi()
        runBlocking {
            // The two songs set different columns, so the round trip covers start time, grouping,
            // year, rating and snooze.
            dao.saveMeta(TrackMeta(tide, rating = 4, startMs = 2_000, grouping = "Suite", year = 1994))
            dao.saveMeta(TrackMeta(road, rating = 2, snoozeUntil = 1_900_000_000_000))
            dao.addTag(TrackTag(tide, "summer"))
            dao.link(TrackLink(tide, road))
            dao.saveSegment(SegmentEntity(songUri = road, startMs = 1_000, endMs = 5_000, position = 0))
            dao.savePlaylist(SmartPlaylistEntity(name = "Best", matchAll = true, rulesJson = """{"rules":[]}"""))
        }
        // Taken before exporting, so it is the reference for every later import.
        val before = library()
        val file = File(context.cacheDir, "backup.json")
        assertEquals("Exported ratings, tags, and mixes", backUp("Export", file))

        // A fresh install with the same songs: the database starts empty.
        runBlocking(Dispatchers.IO) { App.instance.database.clearAllTables() }
        // Five empty lists show that every part read by library() was cleared before the import.
        assertEquals("[[], [], [], [], []]", library())
        // Two ratings come from the two saved metas and one tag from the single tag row.
        assertEquals("Imported 2 ratings and 1 tags", backUp("Import", file))
        assertEquals(before, library())
        // Importing a second time must not add duplicate rows: the library still matches the
        // original.
        backUp("Import", file)
        assertEquals(before, library())
        val bad = File(context.cacheDir, "notes.json").apply { writeText("shopping list") }
        // Plain text instead of JSON is rejected, and the data stays as the good import left it.
        assertEquals("That file is not a Quillmere library export", backUp("Import", bad))
        assertEquals(before, library())
    }
}
