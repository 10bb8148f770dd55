/*
 * Tests Now Playing and the playback features around it under Robolectric. These are the mini
 * player, repeat and shuffle, the Up Next queue with drag and swipe-to-remove with undo, the sleep
 * timer, lyrics served by a local server, play and skip counting, saved start times, songs with
 * parts, and the accent colour taken from artwork. Each test starts with three scanned songs and a
 * running PlaybackService. Most tests then launch the app and either tap a.mp3 or queue a silent
 * WAV paused through HostServices.queuePaused. Because Robolectric's player runs ahead of the test
 * clock, some tests pause on play or run the service's playWindowTask themselves.
 * ArtworkRetriever, a Robolectric shadow of MediaMetadataRetriever, supplies embedded pictures
 * from a static map.
 */
package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.compose.ui.text.TextLayoutResult
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.performSemanticsAction
import androidx.media3.common.Player
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import audio.PlayerHolder
import com.lansafen.music.App
import com.lansafen.music.HostServices
import kotlinx.coroutines.runBlocking
import com.lansafen.music.player.PlaybackService
import java.io.File
import android.net.Uri
import app.data.Song
import app.data.TrackMeta
import app.data.SegmentEntity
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
import timer.SleepTimer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NowPlayingTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<PlaybackService>? = null

    /**
     * The three songs share an artist and have the titles Anchor, Beacon and Current. The file
     * names sort in that order.
     */
    @Before fun start() {
        HostServices.musicFile("a.mp3", "Anchor", artist = "Nina Vale")
        HostServices.musicFile("b.mp3", "Beacon", artist = "Nina Vale")
        HostServices.musicFile("c.mp3", "Current", artist = "Nina Vale")
        service = HostServices.startUi()
    }

    /**
     * SleepTimer keeps global state, so it is reset here before the next test starts.
     */
    @After fun stop() {
        SleepTimer.stopAfterSong = false
        SleepTimer.endsAt = 0L
        service?.destroy()
    }

    /**
     * Three rounds of 500 ms of main-looper time plus Compose idling.
     */
    private fun settle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            compose.waitForIdle()
        }
    }

    private fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        settle()
    }

    /**
     * Tapping a.mp3 queues the listed songs and plays Anchor.
     */
    private fun launchPlaying(): ActivityScenario<Activity> {
        val scenario = HostServices.launchApp()
        settle()
        compose.onNodeWithText("a.mp3").performSemanticsAction(SemanticsActions.OnClick)
        settle()
        return scenario
    }

    @Test
    fun tappedSongPlaysFromTheMiniPlayerIntoNowPlayingWithItsControls() {
        launchPlaying().use {
            val player = PlayerHolder.player!!
            // Tapping one song queues all three scanned songs.
            assertEquals(3, player.mediaItemCount)
            // The mini player shows the song; tapping it opens Now Playing.
            compose.onNodeWithText("Anchor").performClick()
            settle()
            compose.onNodeWithText("Now playing").assertExists()
            // One tap of each control: repeat goes to REPEAT_MODE_ALL and shuffle turns on.
            compose.onNodeWithContentDescription("Repeat").performClick()
            compose.onNodeWithContentDescription("Shuffle").performClick()
            settle()
            assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
            assertTrue(player.shuffleModeEnabled)
            compose.onNodeWithText("Queue").performClick()
            settle()
            // Tapping a queue row jumps playback to that song.
            compose.onNodeWithText("Beacon").performSemanticsAction(SemanticsActions.OnClick)
            settle()
            assertEquals("Beacon", player.currentMediaItem?.mediaMetadata?.title)
        }
    }

    @Test
    fun upNextRowsReorderByTheirHandleAndASwipedRowComesBackWithUndo() {
        launchPlaying().use {
            val player = PlayerHolder.player!!
            // Reads the player's own queue, so the asserts check what the drag and swipe did to
            // the player, not just to the screen.
            fun titles() = (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaMetadata.title.toString() }
            // Opens Now Playing from the mini player, then its queue.
            listOf("Anchor", "Queue").forEach(::click)
            // The last row's handle dragged up by one row's pitch.
            val handles = compose.onAllNodesWithContentDescription("Reorder", useUnmergedTree = true)
            // The pitch is the vertical distance between two neighbouring handles.
            val pitch = handles[2].fetchSemanticsNode().positionInRoot.y - handles[1].fetchSemanticsNode().positionInRoot.y
            handles[2].performTouchInput {
                // Ten small steps instead of one jump, so the drag is followed as a gesture.
                down(center); repeat(10) { moveBy(Offset(0f, -pitch / 10)) }; up()
            }
            settle()
            assertEquals(listOf("Current", "Beacon", "Anchor"), titles())
            compose.onNodeWithText("Beacon").performTouchInput { swipeLeft() }
            settle()
            // Swiping a row left removes that song from the player's queue.
            assertEquals(listOf("Current", "Anchor"), titles())
            compose.onNodeWithText("Undo").performSemanticsAction(SemanticsActions.OnClick)
            settle()
            // Undo puts the song back at the place it was removed from.
            assertEquals(listOf("Current", "Beacon", "Anchor"), titles())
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
            // Choosing the end of the song sets both the global flag and the player's pause at the
            // end of items.
            assertTrue(SleepTimer.stopAfterSong)
            assertTrue(player.pauseAtEndOfMediaItems)
            // The sleep control now reads "End of song"; tapping it reopens the choices to pick 5
            // minutes.
            compose.onNodeWithText("End of song").performClick()
            settle()
            compose.onNodeWithText("5 minutes").performClick()
            settle()
            player.play()
            // Five minutes of main-looper time let the timer fire: its end time resets to 0 and
            // playback pauses.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
            assertEquals(0L, SleepTimer.endsAt)
            assertEquals(false, player.playWhenReady)
            // A cancelled timer lets playback go on.
            listOf("Sleep", "5 minutes", "Sleep on", "Cancel").forEach(::click)
            player.play()
            // Six minutes, more than the timer would have run, and playback still goes on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
            assertEquals(true, player.playWhenReady)
        }
    }

    @Test
    fun lyricsShowAndATappedLineSeeks() {
        val folder = java.nio.file.Files.createTempDirectory("lrc").toFile()
        // Two timed lines, at 0 s and 30 s. The file name holds the song's artist and title.
        File(folder, "Nina Vale - Harbour.lrc").writeText("[00:00.00]Cast off\n[00:30.00]Into the grey\n")
        // A local lyrics server for the folder. The finally block stops it even when the test
        // fails.
        val server = stubserver.LyricsServer.start(folder)
        // A WAV the player can really load and seek in; it is queued paused.
        val wav = HostServices.silentWav(File(context.filesDir, "harbour.wav"), 40)
        try {
            HostServices.launchApp().use { scenario ->
                settle()
                HostServices.queuePaused(scenario, Song(Uri.fromFile(wav), "Harbour", "Nina Vale", "", 40_000L, 0L))
                val player = PlayerHolder.player!!
                // Up to 50 tries, with 50 ms of real sleep each, until the item becomes seekable,
                // because loading happens on other threads.
                repeat(50) { if (!player.isCurrentMediaItemSeekable) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
                settle()
                compose.onNodeWithText("Harbour").performClick()
                settle()
                compose.onNodeWithText("Lyrics").performClick()
                // The lyrics are fetched from the server, so the test polls until the first line
                // shows.
                compose.waitUntil(5_000) {
                    shadowOf(Looper.getMainLooper()).idle()
                    compose.onAllNodesWithText("Cast off").fetchSemanticsNodes().isNotEmpty()
                }
                compose.onNodeWithText("Into the grey").performSemanticsAction(SemanticsActions.OnClick)
                settle()
                // The tapped line starts at 00:30, so the player seeks to 30,000 ms.
                assertEquals(30_000L, player.currentPosition)
            }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aSongPlayedFor15SecondsCountsInMostPlayedAndOneLeftSoonerIsASkip() {
        val music = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MUSIC)
        val (first, second) = listOf("first", "second").map { name ->
            HostServices.silentWav(File(music.apply { mkdirs() }, "$name.wav"), 60)
            val uri = Uri.fromFile(HostServices.musicFile("$name.wav", name, 60, "Nina Vale"))
            Song(uri, name, "Nina Vale", "", 60_000L, 0L)
        }
        val stats = App.instance.database.playStatDao()
        // Null until the song has a statistics row.
        fun stat(song: Song) = runBlocking { stats.readAll() }.firstOrNull { it.songUri == song.id }
        HostServices.launchApp().use { scenario ->
            settle()
            // Robolectric plays audio faster than the clock runs: each song pauses as soon as it
            // plays, and the test's clock stands for the time played.
            val player = PlayerHolder.player!!
            player.addListener(object : Player.Listener {
                // Pauses whenever playback starts.
                override fun onIsPlayingChanged(isPlaying: Boolean) { if (isPlaying) player.pause() }
            })
            scenario.onActivity { (it as MainActivity).playQueue(listOf(first, second), 0) }
            // scheduledMediaId is set once the service has scheduled its timer for that song.
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); service!!.get().scheduledMediaId == first.id }
            // Left after 3 seconds: a skip.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            // Leaving after 3 seconds, under the 15-second mark, should count a skip for the first
            // song.
            scenario.onActivity { (it as MainActivity).skipToNext(it) }
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); player.currentMediaItem?.mediaId == second.id }
            player.play()
            // The service's 15-second timer is set once the next song plays; 15 seconds on, a play.
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); service!!.get().scheduledMediaId == second.id }
            // 16 seconds is past the 15-second mark, so the second song counts as played.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
            compose.waitUntil(5_000) { stat(second)?.playCount == 1 && stat(first) != null }
            // The first song: 0 plays and 1 skip.
            assertEquals(0 to 1, stat(first)!!.let { it.playCount to it.skipCount })
            compose.onNodeWithText("Most played").performClick()
            settle()
            // The counted song shows in Most played.
            compose.onNodeWithText("second.wav").assertExists()
        }
    }

    @Test
    fun aSongWithAStartTimeOpensThere() {
        val uri = Uri.fromFile(HostServices.silentWav(File(context.filesDir, "late.wav"), 40))
        // Saves a start of 5 seconds for the WAV's URI before the song is queued.
        runBlocking { App.instance.database.trackMetaDao().saveMeta(TrackMeta(uri.toString(), startMs = 5_000L)) }
        HostServices.launchApp().use { scenario ->
            settle()
            HostServices.queuePaused(scenario, Song(uri, "Late", "Nina Vale", "", 40_000L, 0L))
            val player = PlayerHolder.player!!
            // Passes once the player stands at the saved start of 5,000 ms.
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); player.currentPosition == 5_000L }
        }
    }

    @Test
    fun aSongWithPartsPlaysOnlyThoseAndThenTheNextSong() {
        val (parted, next) = listOf("parted", "next").map { name ->
            Song(Uri.fromFile(HostServices.silentWav(File(context.filesDir, "$name.wav"), 120)), name, "Nina Vale", "", 120_000L, 0L)
        }
        val dao = App.instance.database.trackMetaDao()
        runBlocking {
            // Two parts, 5–6 s and 60–61 s, played in position order 0 then 1.
            dao.saveSegment(SegmentEntity(songUri = parted.id, startMs = 5_000L, endMs = 6_000L, position = 0))
            dao.saveSegment(SegmentEntity(songUri = parted.id, startMs = 60_000L, endMs = 61_000L, position = 1))
        }
        HostServices.launchApp().use { scenario ->
            settle()
            HostServices.queuePaused(scenario, parted, next)
            val player = PlayerHolder.player!!
            // A song with parts opens at the start of its first part.
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); player.currentPosition == 5_000L }
            // Ready at [position], so that play() reports playing at once from there.
            fun playFrom(position: Long) {
                player.seekTo(position)
                compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); player.playbackState == Player.STATE_READY && player.currentPosition == position }
                player.play()
            }
            // Records every seek as "old title -> new title position".
            val seeks = mutableListOf<String>()
            player.addListener(object : Player.Listener {
                override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
                    if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks += "${old.mediaItem?.mediaMetadata?.title} -> ${new.mediaItem?.mediaMetadata?.title} ${new.positionMs}"
                    // Paused at the second part, so that the test can go on from past its end.
                    if (new.positionMs == 60_000L) player.pause()
                }
                // Robolectric plays faster than the test's clock: the service's check runs as the song starts.
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    // Only for the song with parts, so the check does not run for the next song.
                    if (isPlaying && player.currentMediaItem?.mediaId == parted.id) service!!.get().playWindowTask.run()
                }
            })
            // 7,000 ms lies between the parts, so the service moves playback to 60,000. That makes
            // two seeks: the test's own and the service's.
            playFrom(7_000L)
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); seeks.size == 2 }
            // 62,000 ms is past the last part's end, so playback moves on to the next song at 0.
            playFrom(62_000L)
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); player.currentMediaItem?.mediaId == next.id }
            // The test's seeks are 7000 and 62000: from between the parts to the second part; from
            // past it, on to the next song at once.
            assertEquals(listOf("parted -> parted 7000", "parted -> parted 60000", "parted -> parted 62000", "parted -> next 0"), seeks)
        }
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) @Config(shadows = [ArtworkRetriever::class])
    fun theAccentFollowsTheArtworkOfThePlayingSong() {
        // Dark red artwork: Palette's dark vibrant swatch, the light theme's primary colour.
        val red = java.io.ByteArrayOutputStream().also {
            // A solid 32×32 PNG of rgb(128, 0, 0).
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.rgb(128, 0, 0)) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Keyed by the same URI the retriever gets for b.mp3, so Beacon has the red artwork and
        // the other songs have none.
        ArtworkRetriever.pictures[Uri.fromFile(HostServices.musicFile("b.mp3", "Beacon"))] = red
        // True if any node showing [title] draws its text in a strong red. The red channel must be
        // over 0.4 and green and blue under 0.1; 128/255 ≈ 0.5 passes.
        fun reddish(title: String) = compose.onAllNodesWithText(title, useUnmergedTree = true).fetchSemanticsNodes().any { node ->
            val layout = mutableListOf<TextLayoutResult>()
            // The action fills the list with the node's text layout, which holds the style
            // actually used.
            node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)
            layout.single().layoutInput.style.color.let { it.red > 0.4f && it.green < 0.1f && it.blue < 0.1f }
        }
        launchPlaying().use {
            listOf("Anchor", "Queue").forEach(::click)
            // Anchor has no artwork, so its title is not red.
            assertTrue(!reddish("Anchor"))
            compose.onNodeWithText("Beacon").performSemanticsAction(SemanticsActions.OnClick)
            // The accent changes after Beacon starts, so the test polls while the looper runs.
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); reddish("Beacon") }
        }
    }
}

/** Robolectric's retriever, with the embedded picture a test gives a song. */
@Implements(MediaMetadataRetriever::class)
class ArtworkRetriever : ShadowMediaMetadataRetriever() {
    /**
     * The URI from the last setDataSource call, used to look up the picture.
     */
    private var uri: Uri? = null

    @Implementation
    override fun setDataSource(context: Context, uri: Uri) {
        this.uri = uri
        super.setDataSource(context, uri)
    }

    @Implementation
    protected fun getEmbeddedPicture(): ByteArray? = pictures[uri]

    companion object {
        /**
         * Shared by every retriever instance; a test fills it before any artwork is read.
         */
        val pictures = mutableMapOf<Uri, ByteArray>()
    }
}
