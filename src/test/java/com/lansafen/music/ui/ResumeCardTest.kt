package com.lansafen.music.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.media.MediaMetadataRetriever
import android.os.Environment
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ResumeCardTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<PlaybackService>? = null

    @Before fun start() {
        HostServices.freshProcess()
        context.getSharedPreferences("music_prefs", 0).edit().putBoolean("disclaimer_ok", true).apply()
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        listOf("Anchor", "Beacon", "Current").forEach { title ->
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }, "$title.mp3").apply {
                writeBytes(ByteArray(64))
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "200000")
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title)
            }
        }
        service = HostServices.bindPlaybackService()
    }

    @After fun stop() { service?.destroy() }

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(5_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    @Test
    fun aReplacedQueueIsParkedAndResumed() {
        ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use {
            waitFor { compose.onAllNodesWithText("Anchor.mp3").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Anchor.mp3").performSemanticsAction(SemanticsActions.OnClick)
            waitFor { PlayerHolder.player!!.mediaItemCount == 3 }
            // A new one-song queue replaces the three songs, which are parked.
            compose.onNode(hasSetTextAction()).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("beacon")) }
            compose.waitForIdle()
            compose.onNodeWithText("Beacon.mp3").performSemanticsAction(SemanticsActions.OnClick)
            waitFor { compose.onAllNodesWithText("Queue · song 1").fetchSemanticsNodes().isNotEmpty() }
            assertEquals(1, PlayerHolder.player!!.mediaItemCount)
            compose.onNodeWithText("Resume").performSemanticsAction(SemanticsActions.OnClick)
            waitFor { PlayerHolder.player!!.mediaItemCount == 3 }
        }
    }
}
