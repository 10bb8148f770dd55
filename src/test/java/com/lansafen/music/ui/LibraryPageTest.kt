/*
 * Drives the library page with Compose UI tests under Robolectric. The tests cover listing scanned
 * files, search, artist and album grouping, album sort kept across launches, and the per-row song
 * sheet: play next, add to queue, share, info, edit tags, and song tools for rating, snooze,
 * following song, tag and start/stop. Each test creates music files through HostServices before
 * launchApp, so the scan finds them. After each UI step, settle advances the main looper and waits
 * for Compose. row and sheet reach a row's buttons by their position among its clickable children.
 * Results are read back from the track DAO, the PlayerHolder player, the file's tags, started
 * intents or toasts.
 */
package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.content.Intent
import audio.PlayerHolder
import androidx.media3.common.Player
import app.data.Song
import android.os.Looper
import android.media.MediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lansafen.music.App
import com.lansafen.music.HostServices
import com.lansafen.music.player.PlaybackService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LibraryPageTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<PlaybackService>? = null

    /**
     * Runs before every test, and stop() destroys the service afterwards, so each test gets its
     * own PlaybackService.
     */
    @Before fun start() {
        service = HostServices.startUi()
    }

    @After fun stop() { service?.destroy() }

    /**
     * Three rounds of one second of main-looper time plus Compose idling, so work posted by work
     * from the previous round also gets to run.
     */
    private fun settle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            compose.waitForIdle()
        }
    }

    /** Button [button] of a library row: 0 its info, 1 its sheet. */
    private fun row(name: String, button: Int) {
        // Picks the clickable children of the node showing [name] in layout order. Index 0 is the
        // info button and 1 the sheet button, so another clickable child placed before them would
        // shift both indices.
        compose.onNodeWithText(name).onChildren().filter(hasClickAction())[button].performSemanticsAction(SemanticsActions.OnClick)
        settle()
    }

    /** [action] of the row's song sheet. */
    private fun sheet(name: String, action: String) {
        // Opens the sheet through button 1, then taps the entry named [action] in it.
        row(name, 1)
        compose.onNodeWithText(action).performClick()
        settle()
    }

    @Test
    fun scannedSongsAreListedSearchedGroupedAndPlayedOnTap() {
        val tide = HostServices.musicFile("Tide.mp3", "Tide", artist = "Nina Vale")
        HostServices.musicFile("Ember.mp3", "Ember", artist = "Oren Pike")
        HostServices.launchApp().use { scenario ->
            settle()
            compose.onNodeWithText("Ember.mp3").assertExists()
            // The search field is found as the node with a set-text action. "nina" matches the
            // artist but neither file name, so hiding Ember shows that search looks at the artist.
            compose.onNode(hasSetTextAction()).performTextInput("nina")
            compose.waitForIdle()
            compose.onNodeWithText("Ember.mp3").assertDoesNotExist()
            // Tapping a row plays it. The current item's mediaId is the file's URI string.
            compose.onNodeWithText("Tide.mp3").performSemanticsAction(SemanticsActions.OnClick)
            settle()
            scenario.onActivity { activity ->
                val queue = (activity as MainActivity).audioState
                assertEquals(Uri.fromFile(tide).toString(), queue.currentItemState.value?.mediaId)
            }
            compose.onNodeWithText("Artists").performClick()
            compose.waitForIdle()
            // Narrows the match for the artist's name to a node that has a scrollable ancestor.
            compose.onNode(hasText("Nina Vale") and hasAnyAncestor(hasScrollAction())).performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Tide.mp3").assertExists()
        }
    }

    // Robolectric never idles a text field in a dialog when the screen is given in dp (robolectric#8460);
    // an xlarge screen still shows the list and the dialog.
    @Test @Config(qualifiers = "xlarge")
    fun songToolsKeepARatingASnoozeTheSongThatAlwaysFollowsAndATag() {
        val tide = Uri.fromFile(HostServices.musicFile("Tide.mp3", "Tide", artist = "Nina Vale")).toString()
        val ember = Uri.fromFile(HostServices.musicFile("Ember.mp3", "Ember", artist = "Oren Pike")).toString()
        val dao = App.instance.database.trackMetaDao()
        // A local function, because the tools are opened again after each kind of edit to check
        // what was kept.
        fun openTools() = sheet("Tide.mp3", "Song tools")
        HostServices.launchApp().use {
            settle()
            openTools()
            // "4" is a rating choice and "1 week" a snooze length in the tools dialog.
            compose.onNodeWithText("4").performClick()
            compose.onNodeWithText("1 week").performClick()
            // Room writes on its own threads, which the test's clock does not wait for.
            compose.waitUntil(5_000) { runBlocking { dao.readAll() }.any { it.songUri == tide && it.snoozeUntil > 0 } }
            // single() also fails if the song has more than one meta row.
            val meta = runBlocking { dao.readAll() }.single { it.songUri == tide }
            assertEquals(4, meta.rating)
            // The snooze should end 7 × 86,400,000 ms from now. The 60-second tolerance covers the
            // time between the save and this read.
            assertEquals(7 * 86_400_000.0, (meta.snoozeUntil - System.currentTimeMillis()).toDouble(), 60_000.0)
            openTools()
            // The reopened dialog shows the saved rating as selected.
            compose.onNodeWithText("4").assertIsSelected()
            // Searches by the artist, so Ember is offered; tapping it saves a link from Tide to
            // Ember.
            compose.onNode(hasSetTextAction() and hasText("Search (queue/library)")).performTextInput("oren")
            settle()
            compose.onNodeWithText("Ember").performSemanticsAction(SemanticsActions.OnClick)
            settle()
            // Exactly one link exists, and it is from Tide to Ember.
            assertEquals(listOf(tide to ember), runBlocking { dao.allLinks() }.map { it.songUri to it.nextUri })
            openTools()
            compose.onNode(hasSetTextAction() and hasText("Add a tag")).performTextInput("sea shanty")
            compose.onNodeWithText("Save tag").performSemanticsAction(SemanticsActions.OnClick)
            settle()
            assertEquals(listOf(tide to "sea shanty"), runBlocking { dao.allTags() }.map { it.songUri to it.tag })
            // The saved tag is also shown on screen.
            compose.onNodeWithText("sea shanty").assertExists()
        }
    }

    /** Tide.wav in Music, a WAV the player can really load and Edit tags can write. */
    private fun playableTide(): java.io.File {
        // Public Music directory; mkdirs creates it in case it does not exist yet.
        val music = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MUSIC)
        // Writes a 61-second silent WAV. The file returned is this WAV.
        val file = HostServices.silentWav(java.io.File(music.apply { mkdirs() }, "Tide.wav"), 61)
        HostServices.musicFile("Tide.wav", "Tide", 61, "Nina Vale")
        return file
    }

    @Test @Config(qualifiers = "xlarge")
    fun editTagsWritesTheNewTitleIntoTheFileOrSaysItCant() {
        val file = playableTide()
        HostServices.musicFile("Ember.mp3", "Ember", artist = "Oren Pike")
        HostServices.launchApp().use {
            settle()
            // The dialog and the sheet close once the file is written.
            fun save() {
                compose.onNodeWithText("Save").performClick()
                // Waits until no node reads "Edit tags", meaning both the dialog and the sheet
                // entry that opened it are gone.
                compose.waitUntil(5_000) { compose.onAllNodesWithText("Edit tags").fetchSemanticsNodes().isEmpty() }
            }
            sheet("Tide.wav", "Edit tags")
            // The title field is found by its current text "Tide" and replaced with the new title.
            compose.onNode(hasSetTextAction() and hasText("Tide")).performTextReplacement("Harbour Tide")
            save()
            // Read back from the file itself: the title changed and the artist was kept.
            assertEquals("Harbour Tide", AudioFileIO.read(file).tag.getFirst(FieldKey.TITLE))
            assertEquals("Nina Vale", AudioFileIO.read(file).tag.getFirst(FieldKey.ARTIST))
            assertEquals("Tags saved", ShadowToast.getTextOfLatestToast())
            // A file that is not audio can't be edited, and the app says so.
            sheet("Ember.mp3", "Edit tags")
            // Saving the form unchanged for the file that is not audio must show the failure toast
            // instead.
            save()
            assertEquals("Couldn't edit this file (not created by Tunebox?)", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun anAlbumsSortIsKeptAfterARestart() {
        // The files are created in reverse title order, so sorting by title visibly changes the
        // list.
        listOf("b.mp3" to "Beta", "a.mp3" to "Alpha").forEach { (name, title) ->
            val path = HostServices.musicFile(name, title).path
            // Both paths get the same album from the shadow retriever, so the two songs form one
            // album.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Harbour Lights")
        }
        fun openAlbum() {
            compose.onNodeWithText("Albums").performClick()
            compose.waitForIdle()
            compose.onNode(hasText("Harbour Lights") and hasAnyAncestor(hasScrollAction())).performSemanticsAction(SemanticsActions.OnClick)
            settle()
        }
        // The first launch only picks the Title sort; closing the scenario ends that activity.
        HostServices.launchApp().use {
            settle()
            openAlbum()
            compose.onNodeWithText("Title").performClick()
            settle()
        }
        // A fresh launch, so the selected sort and the order must come from what was saved.
        HostServices.launchApp().use {
            settle()
            openAlbum()
            compose.onNodeWithText("Title").assertIsSelected()
            // Compares the rows' top edges: a.mp3 (Alpha) must be drawn above b.mp3 (Beta).
            val (a, b) = listOf("a.mp3", "b.mp3").map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
            assertTrue(a < b)
        }
    }

    @Test
    fun theSongSheetQueuesAndSharesASongAndItsInfoShowsItsTags() {
        val tide = HostServices.musicFile("Tide.mp3", "Tide", artist = "Nina Vale")
        HostServices.musicFile("Ember.mp3", "Ember", artist = "Oren Pike")
        HostServices.musicFile("Reef.mp3", "Reef", artist = "Oren Pike")
        HostServices.launchApp().use { scenario ->
            settle()
            // Tapping Tide starts playback and builds a queue.
            compose.onNodeWithText("Tide.mp3").performSemanticsAction(SemanticsActions.OnClick)
            settle()
            // Play next puts Ember right after the current item; Add to queue puts Reef at the
            // end.
            sheet("Ember.mp3", "Play next")
            sheet("Reef.mp3", "Add to queue")
            val player = PlayerHolder.player!!
            val titles = (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaMetadata.title.toString() }
            // The two items from the current index onward are Tide and then Ember.
            assertEquals(listOf("Tide", "Ember"), titles.subList(player.currentMediaItemIndex, player.currentMediaItemIndex + 2))
            assertEquals("Reef", titles.last())
            // Five items: the three scanned songs plus the two added from the sheet.
            assertEquals(5, titles.size)
            // Drains any activities started so far, so the next one read is the one started by
            // Share.
            scenario.onActivity { while (shadowOf(it).nextStartedActivity != null) continue }
            sheet("Tide.mp3", "Share")
            scenario.onActivity {
                val chooser = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                // The chooser wraps the send intent, which must carry the file's URI as its
                // stream.
                val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                assertEquals(Uri.fromFile(tide), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
            }
            // Button 0 opens the row's info, which lists the artist.
            row("Tide.mp3", 0)
            compose.onNodeWithText("Artist: Nina Vale").assertExists()
        }
    }

    @Test @Config(qualifiers = "xlarge")
    fun aStartAndStopSavedInSongToolsAreWhereTheSongOpensAndPauses() {
        val file = playableTide()
        // A Song whose id is the WAV's URI string, with a 61,000 ms length.
        val tide = Song(Uri.fromFile(file), "Tide", "Nina Vale", "", 61_000L, 0L)
        HostServices.launchApp().use { scenario ->
            settle()
            sheet("Tide.wav", "Song tools")
            // Fields take m:ss, so "0:05" is 5,000 ms and "0:20" is 20,000 ms.
            compose.onNode(hasSetTextAction() and hasText("Start at m:ss")).performTextInput("0:05")
            compose.onNode(hasSetTextAction() and hasText("Stop at m:ss")).performTextInput("0:20")
            compose.onNodeWithText("Save start / stop").performSemanticsAction(SemanticsActions.OnClick)
            // Waits for the stop time to reach the database before the song is queued.
            compose.waitUntil(5_000) {
                runBlocking { App.instance.database.trackMetaDao().readAll() }.any { it.songUri == tide.id && it.stopMs == 20_000L }
            }
            HostServices.queuePaused(scenario, tide)
            val player = PlayerHolder.player!!
            // The song opens at its saved start of 5,000 ms.
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); player.currentPosition == 5_000L }
            // Robolectric plays faster than the test's clock: the service's check runs as the song starts.
            player.addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) { if (isPlaying) service!!.get().playWindowTask.run() }
            })
            // Seeks past the 20-second stop, then waits until the player is ready there.
            player.seekTo(21_000L)
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); player.playbackState == Player.STATE_READY && player.currentPosition == 21_000L }
            // Playing from past the stop triggers the check, which must clear playWhenReady.
            player.play()
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); !player.playWhenReady }
            // Still READY, so the player was paused rather than stopped or ended.
            assertEquals(Player.STATE_READY, player.playbackState)
        }
    }
}
