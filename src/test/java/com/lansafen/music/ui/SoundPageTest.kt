package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.lyrics.SoundEngine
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
class SoundPageTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<PlaybackService>? = null

    @Before fun start() {
        service = HostServices.startUi()
    }

    @After fun stop() { service?.destroy() }

    private fun settle() = repeat(2) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        compose.waitForIdle()
    }


    @Test
    fun soundSettingsReachTheEngineThePlayerAndThePrefs() {
        ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use {
            settle()
            compose.onNodeWithText("About").performClick()
            settle()
            // Signed out, the backup panel offers Google sign-in.
            compose.onNodeWithText("Continue with Google").assertExists()
            compose.onNodeWithText("Bass+").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText("1.5x").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText("Track").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            settle()
            assertEquals("Bass+", SoundEngine.presetName)
            assertEquals(1.5f, PlayerHolder.player!!.playbackParameters.speed)
            val playback = context.getSharedPreferences("lansafen_playback", 0)
            assertEquals("track", playback.getString("replay", null))
            assertEquals(1.5f, playback.getFloat("speed", 0f))
            assertEquals("Bass+", context.getSharedPreferences("lansafen_sound", 0).getString("preset", null))
        }
    }
}
