package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LibraryPageTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<PlaybackService>? = null

    @Before fun start() {
        service = HostServices.startUi()
    }

    @After fun stop() { service?.destroy() }

    private fun settle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            compose.waitForIdle()
        }
    }

    @Test
    fun scannedSongsAreListedSearchedGroupedAndPlayedOnTap() {
        val tide = HostServices.musicFile("Tide.mp3", "Tide", artist = "Nina Vale")
        HostServices.musicFile("Ember.mp3", "Ember", artist = "Oren Pike")
        HostServices.launchApp().use { scenario ->
            settle()
            compose.onNodeWithText("Ember.mp3").assertExists()
            compose.onNode(hasSetTextAction()).performTextInput("nina")
            compose.waitForIdle()
            compose.onNodeWithText("Ember.mp3").assertDoesNotExist()
            compose.onNodeWithText("Tide.mp3").performSemanticsAction(SemanticsActions.OnClick)
            settle()
            scenario.onActivity { activity ->
                val queue = (activity as MainActivity).audioState
                assertEquals(Uri.fromFile(tide).toString(), queue.currentItemState.value?.mediaId)
            }
            compose.onNodeWithText("Artists").performClick()
            compose.waitForIdle()
            compose.onNode(hasText("Nina Vale") and hasAnyAncestor(hasScrollAction())).performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Tide.mp3").assertExists()
        }
    }
}
