/*
 * Starts the app as the launcher would, after a fresh process and a bound playback service, and
 * checks the first screen. The tests cover which permissions are asked on a fresh start, that the
 * disclaimer shows until it is accepted, and that audio refused after asking leads to the app's
 * page in system settings. The qualifiers fix the screen size, so the layout is the same on each
 * run.
 */
package com.lansafen.music

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import com.lansafen.music.player.PlaybackService

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppStartTest {
    /**
     * The empty rule only finds and drives Compose nodes; the activity itself comes from
     * ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Kept so the service is destroyed after each test; it stays null if a test never launched.
     */
    private var service: ServiceController<PlaybackService>? = null

    @After fun stopService() { service?.destroy() }

    /**
     * The order matters: the process is reset before the service is bound, and both happen before
     * launch so the activity finds a service to connect to. One second of main looper time and a
     * Compose idle then let the start settle.
     */
    private fun launch(): ActivityScenario<Activity> {
        HostServices.freshProcess()
        service = HostServices.bindPlaybackService()
        val scenario = HostServices.launchApp()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.waitForIdle()
        return scenario
    }

    @Test
    fun freshStartAsksPermissionsShowsHomeAndConnectsToThePlayer() {
        launch().use { scenario ->
            scenario.onActivity { activity ->
                val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
                // Notifications are asked before audio, in one request.
                assertEquals(listOf("android.permission.POST_NOTIFICATIONS", "android.permission.READ_MEDIA_AUDIO"), asked)
                assertTrue(context.getSharedPreferences("lansafen", 0).getBoolean("audio_asked", false))
                // A controller means the activity reached the bound playback service.
                assertTrue((activity as com.lansafen.music.ui.MainActivity).audioState.getController() != null)
            }
            compose.onNodeWithText("Downloads").assertIsDisplayed()
            // On a fresh start the disclaimer shows over the home screen.
            compose.onNodeWithText("Before you start").assertIsDisplayed()
        }
    }

    @Test
    fun disclaimerIsShownUntilUnderstood() {
        launch().use { scenario ->
            compose.onNodeWithText("I understand").performClick()
            compose.waitForIdle()
            // Accepting writes disclaimer_ok to music_prefs. The activity recreated below reads
            // that flag and leaves the disclaimer out.
            assertTrue(context.getSharedPreferences("music_prefs", 0).getBoolean("disclaimer_ok", false))
            scenario.recreate()
            compose.waitForIdle()
            // Fetching all matching nodes gives an empty list once the disclaimer is gone.
            assertFalse(compose.onAllNodes(androidx.compose.ui.test.hasText("Before you start")).fetchSemanticsNodes().isNotEmpty())
        }
    }

    @Test
    fun audioRefusedForGoodIsAllowedInTheAppSettings() {
        // The disclaimer is accepted beforehand, so the test starts past it.
        context.getSharedPreferences("music_prefs", 0).edit().putBoolean("disclaimer_ok", true).apply()
        launch().use { scenario ->
            compose.onNodeWithText("Phone").performClick()
            compose.waitForIdle()
            // The fresh start asked already and nothing was granted, so the card goes to settings.
            compose.onNodeWithText("Allow audio access").performSemanticsAction(SemanticsActions.OnClick)
            scenario.onActivity { activity ->
                val next = shadowOf(activity).nextStartedActivity
                assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next.action)
                assertEquals("package:com.lansafen.music", next.dataString)
            }
        }
    }
}
