package com.lansafen.music.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.media3.common.Player
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import audio.PlayerHolder
import com.lansafen.music.HostServices
import com.lansafen.music.player.PlaybackService
import java.io.File
import android.net.Uri
import app.data.Song
import app.data.toMediaItem
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import timer.SleepTimer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NowPlayingTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<PlaybackService>? = null

    private fun audio(name: String, title: String) =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }, name).apply {
            writeBytes(ByteArray(64))
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "200000")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title)
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Nina Vale")
        }

    @Before fun start() {
        HostServices.freshProcess()
        context.getSharedPreferences("music_prefs", 0).edit().putBoolean("disclaimer_ok", true).apply()
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        audio("a.mp3", "Anchor")
        audio("b.mp3", "Beacon")
        audio("c.mp3", "Current")
        service = HostServices.bindPlaybackService()
    }

    @After fun stop() {
        SleepTimer.stopAfterSong = false
        SleepTimer.endsAt = 0L
        service?.destroy()
    }

    private fun settle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            compose.waitForIdle()
        }
    }

    private fun launchPlaying(): ActivityScenario<Activity> {
        val scenario = ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        settle()
        compose.onNodeWithText("a.mp3").performSemanticsAction(SemanticsActions.OnClick)
        settle()
        return scenario
    }

    @Test
    fun tappedSongPlaysFromTheMiniPlayerIntoNowPlayingWithItsControls() {
        launchPlaying().use {
            val player = PlayerHolder.player!!
            assertEquals(3, player.mediaItemCount)
            // The mini player shows the song; tapping it opens Now Playing.
            compose.onNodeWithText("Anchor").performClick()
            settle()
            compose.onNodeWithText("Now playing").assertExists()
            compose.onNodeWithContentDescription("Repeat").performClick()
            compose.onNodeWithContentDescription("Shuffle").performClick()
            settle()
            assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
            assertTrue(player.shuffleModeEnabled)
            compose.onNodeWithText("Queue").performClick()
            settle()
            compose.onNodeWithText("Beacon").performSemanticsAction(SemanticsActions.OnClick)
            settle()
            assertEquals("Beacon", player.currentMediaItem?.mediaMetadata?.title)
        }
    }

    @Test
    fun sleepTimerPausesAtTheSongsEndOrAfterTheChosenMinutes() {
        launchPlaying().use {
            val player = PlayerHolder.player!!
            compose.onNodeWithText("Anchor").performClick()
            settle()
            compose.onNodeWithText("Sleep").performClick()
            settle()
            compose.onNodeWithText("At end of current song").performClick()
            settle()
            assertTrue(SleepTimer.stopAfterSong)
            assertTrue(player.pauseAtEndOfMediaItems)
            compose.onNodeWithText("End of song").performClick()
            settle()
            compose.onNodeWithText("5 minutes").performClick()
            settle()
            player.play()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
            assertEquals(0L, SleepTimer.endsAt)
            assertEquals(false, player.playWhenReady)
        }
    }

    @Test
    fun lyricsShowAndATappedLineSeeks() {
        val folder = java.nio.file.Files.createTempDirectory("lrc").toFile()
        File(folder, "Nina Vale - Harbour.lrc").writeText("[00:00.00]Cast off\n[00:30.00]Into the grey\n")
        val server = stubserver.LyricsServer.start(folder)
        // 40 s of silent WAV, which the player can really load and seek in; it is queued paused.
        val samples = ByteArray(8000 * 2 * 40)
        val wav = File(context.filesDir, "harbour.wav").apply {
            writeBytes(ByteBuffer.allocate(44 + samples.size).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".toByteArray()).putInt(36 + samples.size).put("WAVE".toByteArray())
                .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
                .put("data".toByteArray()).putInt(samples.size).put(samples).array())
        }
        try {
            ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { scenario ->
                settle()
                scenario.onActivity {
                    val controller = (it as MainActivity).audioState.getController()!!
                    controller.setMediaItem(toMediaItem(Song(Uri.fromFile(wav), "Harbour", "Nina Vale", "", 40_000L, 0L)))
                    controller.prepare()
                }
                val player = PlayerHolder.player!!
                repeat(50) { if (!player.isCurrentMediaItemSeekable) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
                settle()
                compose.onNodeWithText("Harbour").performClick()
                settle()
                compose.onNodeWithText("Lyrics").performClick()
                compose.waitUntil(5_000) {
                    shadowOf(Looper.getMainLooper()).idle()
                    compose.onAllNodesWithText("Cast off").fetchSemanticsNodes().isNotEmpty()
                }
                compose.onNodeWithText("Into the grey").performSemanticsAction(SemanticsActions.OnClick)
                settle()
                assertEquals(30_000L, player.currentPosition)
            }
        } finally {
            server.stop(0)
        }
    }
}
