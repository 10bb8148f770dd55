/*
 * Tests the playlists page: opening a playlist, playing all of it, removing a song, importing M3U
 * files by matching lines to library songs, exporting them back out, and refusing a blank name.
 * Anchor and Beacon are written before the service starts, so the service's scan already has them.
 * settle alternates between idling the main looper and waiting for compose to go idle. waitForText
 * polls because Room's flows deliver on their own thread. Each test destroys its service
 * afterwards.
 */
package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.os.Environment
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import android.net.Uri
import android.content.Intent
import org.robolectric.shadows.ShadowToast
import com.lansafen.music.App
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.flow.first
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import audio.PlayerHolder
import com.lansafen.music.HostServices
import com.lansafen.music.player.PlaybackService
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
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
class PlaylistsPageTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<PlaybackService>? = null

    @Before fun start() {
        // Files must exist before startUi so the first scan includes them.
        listOf("Anchor", "Beacon").forEach { HostServices.musicFile("$it.mp3", it) }
        service = HostServices.startUi()
    }

    @After fun stop() { service?.destroy() }

    /**
     * Three rounds of 500 ms of virtual time plus a compose idle. Work that posts more work, then
     * recomposes, needs more than one round.
     */
    private fun settle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            compose.waitForIdle()
        }
    }

    /** Room's flows emit from their own thread, in real time. */
    private fun waitForText(text: String) = compose.waitUntil(5_000) {
        shadowOf(Looper.getMainLooper()).idle()
        // The match is exact, not a substring, so "1 songs" is not found inside "11 songs".
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun playlistOpensPlaysAllAndLosesARemovedSong() {
        // What the add-to-playlist dialog does with a new name (its text field never settles
        // under Robolectric's frame clock, so the dialog itself is left out here).
        val anchor = Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Anchor.mp3")).toString()
        // The playlist is written straight to the database before launch, so the page shows it on
        // its first load.
        runBlocking { App.instance.database.playlistDao().createWithSong("Road", anchor) }
        HostServices.launchApp().use {
            settle()
            compose.onNodeWithText("Playlists").performClick()
            settle()
            waitForText("Road")
            compose.onNodeWithText("Road").performSemanticsAction(SemanticsActions.OnClick)
            settle()
            waitForText("1 songs")
            compose.onNodeWithText("Anchor").assertExists()
            compose.onNodeWithText("Play all").performClick()
            settle()
            // The player's current media id is the song's Uri string, so it must equal the Uri the
            // playlist stored.
            assertEquals(anchor, PlayerHolder.player!!.currentMediaItem?.mediaId)
            compose.onNodeWithContentDescription("Remove from playlist").performSemanticsAction(SemanticsActions.OnClick)
            // Removing the only song leaves the playlist in place but empty.
            waitForText("0 songs")
        }
    }

    @Test
    fun m3uComesInMatchedByPathNameOrTitleAndAPlaylistGoesOut() {
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
        // The arguments are file name, title, a number and an artist.
        val tide = HostServices.musicFile("Tide.mp3", "Tide", 200, "Nina Vale")
        val road = HostServices.musicFile("Road.mp3", "Road", 180, "Nina Vale")
        HostServices.musicFile("Harbour Lights.mp3", "Harbour Lights", 240, "The Oars")
        // Traced from the expected toast: road.path matches exactly. /sdcard/Old/Tide.mp3 matches
        // by file name. The Windows path carries an EXTINF of "The Oars - Harbour Lights", so it
        // matches by title. /sdcard/none.mp3 and chor.mp3 match nothing. That gives 3 imported and
        // 2 not on this phone.
        val list = File(context.cacheDir, "mix.m3u").apply {
            // "chor.mp3" is no song here, though "anchor.mp3" ends with it.
            writeText("#EXTM3U\n${road.path}\n/sdcard/Old/Tide.mp3\n#EXTINF:240,The Oars - Harbour Lights\nC:\\music\\lost.flac\n/sdcard/none.mp3\nchor.mp3\n")
        }
        HostServices.launchApp().use { scenario ->
            settle()
            compose.onNodeWithText("Playlists").performClick()
            settle()
            compose.onNodeWithText("Import M3U").performSemanticsAction(SemanticsActions.OnClick)
            // Answers the document picker that the Import click opened, handing it the list's file
            // Uri.
            HostServices.answerPicker(scenario, Uri.fromFile(list))
            compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idle()
                ShadowToast.getTextOfLatestToast() == "Imported 3 songs · 2 not on this phone"
            }
            // A file:// pick has no display name, so the playlist takes the default one.
            waitForText("Imported playlist")
            compose.onNodeWithText("Imported playlist").performSemanticsAction(SemanticsActions.OnClick)
            waitForText("3 songs")
            compose.onNodeWithText("Export M3U").performSemanticsAction(SemanticsActions.OnClick)
            // The export picker is answered with this path, and the app writes the playlist into
            // it.
            val out = File(context.cacheDir, "out.m3u")
            HostServices.answerPicker(scenario, Uri.fromFile(out))
            compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idle()
                ShadowToast.getTextOfLatestToast() == "Exported 3 songs"
            }
            // Export keeps import order, and comment lines starting with # are dropped before
            // comparing. Harbour Lights is expected at its library path in Music, not at the path
            // written in the list.
            assertEquals(listOf(road.path, tide.path, File(music, "Harbour Lights.mp3").path),
                out.readLines().filter { !it.startsWith("#") })
        }
    }

    // The name field sits in a dialog, which Robolectric idles only on an xlarge screen (robolectric#8460).
    @Test @Config(qualifiers = "xlarge")
    fun createWithABlankNameAddsNoPlaylist() {
        HostServices.launchApp().use {
            settle()
            compose.onNodeWithText("Playlists").performClick()
            settle()
            compose.onNodeWithText("New playlist").performClick()
            // Three spaces count as blank, so Create is expected to add nothing.
            compose.onNode(hasSetTextAction()).performTextInput("   ")
            compose.onNodeWithText("Create").performClick()
            settle()
            // A second, real name proves the dialog still works after the blank attempt.
            compose.onNodeWithText("New playlist").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("Road")
            compose.onNodeWithText("Create").performClick()
            waitForText("Road")
            // first() takes the flow's current emission; exactly one name means the blank attempt
            // stored nothing.
            assertEquals(listOf("Road"), runBlocking { App.instance.database.playlistDao().getPlaylist().first() }.map { it.name })
        }
    }
}
