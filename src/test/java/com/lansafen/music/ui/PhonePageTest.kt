/*
 * Drives the phone page end to end under Robolectric and checks that per-file music choices are
 * stored and can be undone. HostServices writes fake music files and launches the app. The test
 * then reads both the page's summary text and the file DAO. A playback service is started before
 * each test and destroyed after it, so every test gets a fresh one. waitForText advances the main
 * looper by 100 ms of virtual time between looks, because the page only updates once posted work
 * has run.
 */
package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lansafen.music.App
import com.lansafen.music.HostServices
import com.lansafen.music.player.PlaybackService
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
class PhonePageTest {
    /**
     * An empty rule launches no activity itself; HostServices.launchApp starts one, and the rule
     * then finds whatever compose hierarchy is showing.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Nullable so that stop only destroys a controller that start actually obtained.
     */
    private var service: ServiceController<PlaybackService>? = null

    @Before fun start() {
        service = HostServices.startUi()
    }

    @After fun stop() { service?.destroy() }

    /**
     * Polls for up to 5 seconds. The match is a substring, so "2 songs" would also be found inside
     * a longer line of text.
     */
    private fun waitForText(text: String) = compose.waitUntil(5_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun aHiddenClipMarkedAsMusicJoinsTheLibraryAndASongMarkedNotMusicLeavesItTillTheChoiceIsForgottenAndARescanFindsANewSong() {
        // Tide is made without the numeric argument and Chime with 4. After launch, the page is
        // expected to show a "Hidden · Shorter than a minute" section, which is where Chime starts
        // out.
        HostServices.musicFile("Tide.mp3", "Tide")
        val chime = HostServices.musicFile("Chime.ogg", "Chime", 4)
        HostServices.launchApp().use {
            waitForText("Lansafen")
            compose.onNodeWithText("Phone").performClick()
            waitForText("Hidden · Shorter than a minute")
            // The menu button on a row: the one level with its title.
            fun mark(title: String, choice: String) {
                // Rows and their menu buttons are separate nodes, so the button is paired to its
                // row by vertical centre.
                val row = compose.onNodeWithText(title).fetchSemanticsNode().boundsInRoot.center.y
                val buttons = compose.onAllNodes(hasContentDescription("More"))
                // minBy takes the "More" button whose centre is nearest the title's; on a tie it
                // keeps the first one, and with no buttons it throws.
                val index = buttons.fetchSemanticsNodes().withIndex().minBy { kotlin.math.abs(it.value.boundsInRoot.center.y - row) }.index
                buttons[index].performSemanticsAction(SemanticsActions.OnClick)
                waitForText(choice)
                compose.onNodeWithText(choice).performSemanticsAction(SemanticsActions.OnClick)
            }
            mark("Chime", "This is music")
            // Marking Chime as music moves it out of the hidden section, so both songs now count.
            waitForText("2 songs · 0 hidden")
            // Reads the DAO on the test thread; runBlocking waits for the suspend call to finish.
            val marks = runBlocking { App.instance.database.fileDao().getAll() }
            // single() fails if more than one row exists, so one choice must store exactly one
            // row, keyed by the file's Uri string.
            assertEquals(Uri.fromFile(chime).toString(), marks.single().songUri)
            assertEquals(true, marks.single().isMusic)
            // "Not music" hides a song; forgetting the choice brings it back.
            mark("Tide", "Not music")
            // The test matches the page's literal "1 songs" text.
            waitForText("1 songs · 1 hidden")
            mark("Tide", "Forget my choice")
            waitForText("2 songs · 0 hidden")
            // A song saved since is found by a rescan.
            HostServices.musicFile("Reef.mp3", "Reef")
            compose.onNodeWithText("Rescan library").performSemanticsAction(SemanticsActions.OnClick)
            waitForText("3 songs · 0 hidden")
        }
    }
}
