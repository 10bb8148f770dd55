/*
 * Tests the Mixes page: mixes built from play statistics, the bag shuffle that leaves out songs
 * already played until Reshuffle, skipping snoozed songs, keeping songs of one grouping together,
 * a timed mix that queues songs fitting a length and keeps the rest, and smart playlists selected
 * by rules. Song files are created first, then the service starts and statistics, metas or
 * playlists are written straight to the database, and the page is opened through openMixes. Lists
 * load off the main thread, so the tests poll with waitUntil while stepping the main looper. Queue
 * contents are read as titles from the PlayerHolder player.
 */
package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.data.SmartPlaylistEntity
import app.data.TrackMeta
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.flow.first
import org.robolectric.shadows.ShadowToast
import audio.PlayerHolder
import com.lansafen.music.App
import com.lansafen.music.HostServices
import com.lansafen.music.player.PlaybackService
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MixesPageTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<PlaybackService>? = null
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private val day = 24 * 3600_000L

    @After fun stop() { service?.destroy() }

    /**
     * Shorter 300 ms steps than the other page tests, repeated three times.
     */
    private fun settle() = repeat(3) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        compose.waitForIdle()
    }

    /**
     * Creates the file and returns its URI string, the key used by play_stats and track metas.
     * Songs are 200 seconds long by default.
     */
    private fun song(name: String, seconds: Int = 200): String =
        Uri.fromFile(HostServices.musicFile("$name.mp3", name, seconds)).toString()

    /**
     * The caller closes the returned scenario, normally with use.
     */
    private fun openMixes(): ActivityScenario<Activity> {
        val scenario = HostServices.launchApp()
        settle()
        compose.onNodeWithText("Mixes").performClick()
        settle()
        return scenario
    }

    /**
     * Titles in queue order. Needs the player to exist, or the !! throws.
     */
    private fun queue(): List<String> = PlayerHolder.player!!.let { p ->
        (0 until p.mediaItemCount).map { p.getMediaItemAt(it).mediaMetadata.title.toString() }
    }

    /**
     * Polls until the player's queue has exactly [count] items, giving up after 5 seconds.
     */
    private fun waitForQueue(count: Int) = compose.waitUntil(5_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        PlayerHolder.player?.mediaItemCount == count
    }

    @Test
    fun mixesComeFromThePlayStatisticsAndShuffleWithoutRepeatsSkippingSnoozedSongs() {
        val now = System.currentTimeMillis()
        val anchor = song("Anchor"); val beacon = song("Beacon"); val current = song("Current")
        song("Drift"); val ember = song("Ember"); val fjord = song("Fjord")
        service = HostServices.startUi()
        val db = App.instance.database
        db.openHelper.writableDatabase.apply {
            // Values are positional, so they follow play_stats' column order. Anchor gets 3 at 40
            // days ago and Beacon 1 at 2 days ago.
            execSQL("INSERT INTO play_stats VALUES (?, 3, ?, 0)", arrayOf(anchor, now - 40 * day))
            execSQL("INSERT INTO play_stats VALUES (?, 1, ?, 0)", arrayOf(beacon, now - 2 * day))
        }
        runBlocking {
            // Ember is snoozed until a day from now; Current and Fjord share one grouping.
            db.trackMetaDao().saveMeta(TrackMeta(ember, snoozeUntil = now + day))
            db.trackMetaDao().saveMeta(TrackMeta(current, grouping = "Suite"))
            db.trackMetaDao().saveMeta(TrackMeta(fjord, grouping = "Suite"))
        }
        openMixes().use {
            // The lists are read from the database off the main thread.
            compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Four songs were never played: Current, Drift, Ember and Fjord. The snoozed Ember
                // still counts in the list.
                compose.onAllNodes(androidx.compose.ui.test.hasText("4 songs")).fetchSemanticsNodes().isNotEmpty()
            }
            // Exactly two mixes count one song each.
            assertEquals(2, compose.onAllNodes(androidx.compose.ui.test.hasText("1 songs")).fetchSemanticsNodes().size)
            compose.onNodeWithText("Never played").performSemanticsAction(SemanticsActions.OnClick)
            // Three items: the four never-played songs minus the snoozed Ember.
            waitForQueue(3)
            val first = queue()
            // The snoozed song stays out, and the two songs of one grouping follow each other.
            assertEquals(setOf("Current", "Drift", "Fjord"), first.toSet())
            // An index distance of 1 means the two songs of the grouping sit next to each other.
            assertEquals(1, kotlin.math.abs(first.indexOf("Current") - first.indexOf("Fjord")))
            // The first song has been played from the bag: the next shuffle leaves it out.
            compose.onNodeWithText("Never played").performSemanticsAction(SemanticsActions.OnClick)
            // Two items: the bag of three minus the song that played first.
            waitForQueue(2)
            assertFalse(first[0] in queue())
            // Reshuffle starts a new bag with every song.
            compose.onNodeWithText("Reshuffle").performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText("Never played").performSemanticsAction(SemanticsActions.OnClick)
            // Back to all three songs once the bag is new.
            waitForQueue(3)
        }
    }

    @Test
    fun timedMixQueuesSongsThatFitAndKeepsTheRestForLater() {
        // Lengths are 420, 180, 300 and 240 seconds. Long and Short add up to exactly 600 s, the
        // 10-minute target.
        song("Long", 420); song("Short", 180); song("Middle", 300); song("Quarter", 240)
        service = HostServices.startUi()
        openMixes().use { scenario ->
            val start = System.currentTimeMillis()
            compose.onNodeWithText("10 min").performSemanticsAction(SemanticsActions.OnClick)
            waitForQueue(2)
            assertEquals(setOf("Long", "Short"), queue().toSet())
            scenario.onActivity { activity ->
                val mix = (activity as MainActivity).audioState.pendingMix!!
                // Candidate ids are URI strings; comparing file names keeps the check independent
                // of the directory.
                assertEquals(setOf("Middle.mp3", "Quarter.mp3"), mix.candidates.map { File(Uri.parse(it.id).path!!).name }.toSet())
                // The end is 600,000 ms after the tap, with 5 seconds allowed for the time the
                // test takes.
                assertTrue(mix.endAt - start in 600_000L..605_000L)
            }
        }
    }

    @Test
    fun smartPlaylistsSelectBySongFieldsAndTheFormRefusesAnEmptyRule() {
        val tide = song("Tide"); val road = song("Road"); val ember = song("Ember")
        HostServices.musicFile("Tide.mp3", "Tide", artist = "Nina Vale")
        HostServices.musicFile("Road.mp3", "Road", artist = "Nina Vale")
        HostServices.musicFile("Ember.mp3", "Ember", artist = "Oren Pike")
        service = HostServices.startUi()
        val db = App.instance.database
        runBlocking {
            // Ratings: Tide 5, Road 2, Ember 5.
            listOf(tide to 5, road to 2, ember to 5).forEach { (uri, stars) -> db.trackMetaDao().saveMeta(TrackMeta(uri, rating = stars)) }
            // Both rules must match. Tide passes both; Road has the artist but a rating of 2, and
            // Ember has a rating of 5 but another artist. Only Tide is left.
            db.smartPlaylistDao().insert(SmartPlaylistEntity(name = "Best of Nina", matchAll = true, rulesJson =
                """{"match":"AND","rules":[{"field":"artist","op":"contains","value":"nina"},{"field":"rating","op":"gte","value":"4"}]}"""))
        }
        openMixes().use {
            fun waitFor(text: String) = compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()
            }
            waitFor("Best of Nina")
            compose.onNodeWithText("Best of Nina").performSemanticsAction(SemanticsActions.OnClick)
            // The header gives the playlist name and its count of one song.
            waitFor("Best of Nina · 1 songs")
            compose.onNodeWithText("Play").performSemanticsAction(SemanticsActions.OnClick)
            waitForQueue(1)
            assertEquals(listOf("Tide"), queue())

            compose.onNodeWithText("New smart playlist").performSemanticsAction(SemanticsActions.OnClick)
            settle()
            compose.onNode(hasSetTextAction() and androidx.compose.ui.test.hasText("Name")).performTextReplacement("Oren")
            // With the rule's value still empty, Create is refused and a toast explains why.
            compose.onNodeWithText("Create").performSemanticsAction(SemanticsActions.OnClick)
            settle()
            assertEquals("Name the playlist and fill in the rule", ShadowToast.getTextOfLatestToast())
            compose.onNode(hasSetTextAction() and androidx.compose.ui.test.hasText("Value")).performTextReplacement("oren")
            compose.onNodeWithText("Create").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Waits until the new playlist has been stored next to the first one.
                runBlocking { db.smartPlaylistDao().observeAll().first() }.size == 2
            }
            // The test expects the new playlist first in the DAO's list.
            val saved = runBlocking { db.smartPlaylistDao().observeAll().first() }.first()
            assertEquals("Oren", saved.name)
            // The rule from the form is stored as JSON, with the value in the case it was typed.
            assertEquals("""{"rules":[{"field":"artist","op":"contains","value":"oren"}]}""", saved.rulesJson)
            compose.onNodeWithText("Oren").performSemanticsAction(SemanticsActions.OnClick)
            // Opening the new playlist shows Ember, the only song whose artist contains "oren".
            waitFor("Ember")
            compose.onNodeWithText("Oren · 1 songs").assertExists()
            // Delete removes only the open playlist; the seeded one stays.
            compose.onNodeWithText("Delete").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                runBlocking { db.smartPlaylistDao().observeAll().first() }.map { it.name } == listOf("Best of Nina")
            }
        }
    }
}
