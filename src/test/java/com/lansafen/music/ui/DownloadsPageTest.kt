package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lansafen.music.App
import audio.PlayerHolder
import com.lansafen.music.HostServices
import com.lansafen.music.player.PlaybackService
import java.io.File
import java.nio.file.Files
import java.time.Duration
import kotlin.random.Random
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
import stubserver.MediaServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DownloadsPageTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<PlaybackService>? = null
    private val folder = Files.createTempDirectory("media").toFile()
    private val server = MediaServer.start(folder)

    @Before fun start() {
        File(folder, "abcdefghijk.m4a").writeBytes(Random(3).nextBytes(50_000))
        File(folder, "abcdefghijk.txt").writeText("Tide\nNina Vale\n")
        service = HostServices.startUi()
        HostServices.goOnline()
        HostServices.startProviders()
    }

    @After fun stop() {
        service?.destroy()
        server.stop(0)
    }

    private fun waitForText(text: String, seconds: Long = 10) = compose.waitUntil(seconds * 1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun pastedLinkIsQueuedDownloadedAndSaved() {
        ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use {
            waitForText("Downloads")
            compose.onNodeWithText("Downloads").performClick()
            waitForText("Download location")
            compose.onNode(hasSetTextAction()).performSemanticsAction(SemanticsActions.SetText) {
                it(AnnotatedString("https://www.youtube.com/watch?v=abcdefghijk"))
            }
            compose.onNodeWithText("128 kbps").performClick()
            compose.onNodeWithText("Download").performClick()
            waitForText("Saved", 60)
            val link = runBlocking { App.instance.database.linkDao().getAll() }.single()
            assertEquals(2, link.status)
            assertEquals("Tide", link.title)
            assertEquals(128, link.quality)
            // A saved link plays its song, and Remove takes it off the list.
            compose.onNodeWithText("Play").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                PlayerHolder.player?.currentMediaItem?.mediaId == link.mediaUri
            }
            compose.onNodeWithText("Remove").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                runBlocking { App.instance.database.linkDao().getAll() }.isEmpty()
            }
        }
    }
}
