/*
 * Checks that starting a new queue parks the one it replaces and that the Resume card restores it.
 * Three songs are written before the service starts, so the library holds all three at launch.
 * waitFor polls any condition for up to 5 seconds, idling the main looper for 100 ms of virtual
 * time between checks.
 */
package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import audio.PlayerHolder
import com.lansafen.music.HostServices
import com.lansafen.music.player.PlaybackService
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
class ResumeCardTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<PlaybackService>? = null

    @Before fun start() {
        listOf("Anchor", "Beacon", "Current").forEach { HostServices.musicFile("$it.mp3", it) }
        service = HostServices.startUi()
    }

    @After fun stop() { service?.destroy() }

    /**
     * Takes an arbitrary condition, so the same loop can wait on UI nodes or on player state.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(5_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    @Test
    fun aReplacedQueueIsParkedAndResumed() {
        HostServices.launchApp().use {
            waitFor { compose.onAllNodesWithText("Anchor.mp3").fetchSemanticsNodes().isNotEmpty() }
            // Tapping a song in the full list queues all three library songs, which the next wait
            // checks.
            compose.onNodeWithText("Anchor.mp3").performSemanticsAction(SemanticsActions.OnClick)
            waitFor { PlayerHolder.player!!.mediaItemCount == 3 }
            // A new one-song queue replaces the three songs, which are parked.
            compose.onNode(hasSetTextAction()).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("beacon")) }
            compose.waitForIdle()
            // Tapping in the filtered list builds a one-song queue, which is what triggers the
            // parking.
            compose.onNodeWithText("Beacon.mp3").performSemanticsAction(SemanticsActions.OnClick)
            waitFor { compose.onAllNodesWithText("Queue · song 1").fetchSemanticsNodes().isNotEmpty() }
            // The new queue holds only Beacon until Resume is pressed.
            assertEquals(1, PlayerHolder.player!!.mediaItemCount)
            compose.onNodeWithText("Resume").performSemanticsAction(SemanticsActions.OnClick)
            // Resume puts the parked three-song queue back on the player.
            waitFor { PlayerHolder.player!!.mediaItemCount == 3 }
        }
    }
}
