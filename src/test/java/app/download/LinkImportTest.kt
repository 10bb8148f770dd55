/*
 * Runs link import against stub YouTube-style and Spotify servers that serve files from one temp
 * folder. Each video is an id with an .m4a body and a text file. The tests cover three cases: a
 * shared playlist reaching MainActivity, a Spotify playlist matched to videos, and a refused link.
 * Results are checked through the stored link table and the messages that PlaylistImporter
 * returns.
 */
package app.download

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lansafen.music.App
import com.lansafen.music.HostServices
import com.lansafen.music.player.PlaybackService
import com.lansafen.music.ui.MainActivity
import java.io.File
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubserver.MediaServer
import stubserver.SpotifyServer

@RunWith(RobolectricTestRunner::class)
class LinkImportTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val folder = Files.createTempDirectory("media").toFile()
    /**
     * Both stubs read their data from the same folder that the helpers below write into.
     */
    private val media = MediaServer.start(folder)
    private val spotify = SpotifyServer.start(folder)
    private var service: ServiceController<PlaybackService>? = null

    /**
     * The text file holds the title, artist and length in seconds, one per line, for the stub to
     * report.
     */
    private fun video(id: String, title: String, artist: String, seconds: Int) {
        File(folder, "$id.m4a").writeBytes(ByteArray(100))
        File(folder, "$id.txt").writeText("$title\n$artist\n$seconds\n")
    }

    /**
     * Sorting the URLs makes the comparisons independent of insertion order.
     */
    private fun links() = runBlocking { App.instance.database.linkDao().getAll() }.map { it.url }.sorted()

    /**
     * Every test starts from a fresh process state. The fixtures are three videos, including a
     * longer live version of Tide.
     */
    @Before fun start() {
        HostServices.freshProcess()
        HostServices.startProviders()
        video("aaaaaaaaaaa", "Tide", "Nina Vale", 200)
        video("bbbbbbbbbbb", "Ember", "Oren Pike", 180)
        video("a0aaaaaaaaa", "Tide (Live)", "Nina Vale", 260)
    }

    /**
     * The service is destroyed only if a test bound it.
     */
    @After fun stop() {
        service?.destroy()
        media.stop(0)
        spotify.stop(0)
    }

    @Test
    fun sharedPlaylistLinkQueuesEveryVideo() {
        // This playlist file lists the two video ids, one per line.
        File(folder, "PLroad.list").writeText("aaaaaaaaaaa\nbbbbbbbbbbb\n")
        // The playback service is bound before the share arrives.
        service = HostServices.bindPlaybackService()
        val share = Intent(context, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/playlist?list=PLroad")
        ActivityScenario.launch<Activity>(share).use {
            // Polls up to 20 times, each time sleeping 100 ms and idling the main looper for 100
            // ms, until two links exist. That is roughly two seconds at most.
            repeat(20) { if (links().size < 2) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
            assertEquals(listOf("https://www.youtube.com/watch?v=aaaaaaaaaaa", "https://www.youtube.com/watch?v=bbbbbbbbbbb"), links())
        }
    }

    @Test
    fun spotifyTracksAreMatchedToTheirVideosAndAKnownLinkIsSkipped() {
        // Each line is title|artist|milliseconds. The third track has no video, which accounts for
        // "1 not found".
        File(folder, "37i9road.spotify").writeText("Tide|Nina Vale|200000\nEmber|Oren Pike|180000\nNowhere|Nobody|100000\n")
        val result = PlaylistImporter.importPlaylistBlocking(context, "https://open.spotify.com/playlist/37i9road", 320)
        // "Tide" also finds the live video, listed first; the one with the same title and length wins.
        assertEquals(listOf("https://www.youtube.com/watch?v=aaaaaaaaaaa", "https://www.youtube.com/watch?v=bbbbbbbbbbb"), links())
        // Two of the three tracks matched, so two links were added.
        assertEquals(2, result.added)
        assertEquals("Queued 2 of 2 · 1 not found", result.message)

        // A link that is already stored is skipped and nothing new is added.
        val again = PlaylistImporter.importPlaylistBlocking(context, "https://www.youtube.com/watch?v=aaaaaaaaaaa", 320)
        assertEquals(0, again.added)
        assertEquals(1, again.skipped)
        assertEquals("Already in your downloads", again.message)
    }

    @Test
    fun aLinkOfAnotherSiteIsRefused() {
        // A host that is neither YouTube nor Spotify is refused before anything is stored.
        val result = PlaylistImporter.importPlaylistBlocking(context, "https://example.com/song.mp3", 320)
        assertEquals("Paste a YouTube or Spotify link", result.message)
        assertEquals(emptyList<String>(), links())
    }
}
