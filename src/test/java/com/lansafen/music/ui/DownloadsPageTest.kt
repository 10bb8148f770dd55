/*
 * Robolectric and Compose tests of the Downloads page, each serving two files through
 * `MediaServer`: an .m4a of 50,000 seeded random bytes, and a .txt giving the title and artist.
 * `start` writes these files, starts the UI service, puts the app online and registers the
 * providers. Each test then pastes a link through `download`, waits on page text, toasts or
 * database rows, and checks the saved LinkEntity rows and files. The helpers poll for up to a
 * given time while advancing the main looper, because downloads finish off the Compose clock.
 * JUnit builds a new instance per test, so every test gets its own folder and server.
 */
package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import com.lansafen.music.FolderProvider
import androidx.lifecycle.Lifecycle
import app.data.LinkEntity
import app.download.LogBuffer
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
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
        // Seed 3 makes the bytes repeatable. The tests check only their count, 50,000.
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

    /**
     * `seconds` is scaled to milliseconds. A substring match lets "Saved" also match longer status
     * lines such as "Saved · 128 kbps".
     */
    private fun waitForText(text: String, seconds: Long = 10) = compose.waitUntil(seconds * 1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun pastedLinkIsQueuedDownloadedAndSaved() {
        HostServices.launchApp().use {
            waitForText("Downloads")
            compose.onNodeWithText("Downloads").performClick()
            waitForText("Download location")
            // Chooses 128 kbps before pasting, which the saved row's quality then records.
            compose.onNodeWithText("128 kbps").performClick()
            download("https://www.youtube.com/watch?v=abcdefghijk")
            waitForText("Saved", 60)
            // `single()` also asserts that exactly one row was created.
            val link = runBlocking { App.instance.database.linkDao().getAll() }.single()
            assertEquals(2, link.status)
            assertEquals("Tide", link.title)
            assertEquals(128, link.quality)
            // A saved link plays its song, and Remove takes it off the list.
            compose.onNodeWithText("Play").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Playback counts as started once the player's current media id equals the row's
                // `mediaUri`.
                PlayerHolder.player?.currentMediaItem?.mediaId == link.mediaUri
            }
            compose.onNodeWithText("Remove").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Remove deletes the row from the database as well as from the list.
                runBlocking { App.instance.database.linkDao().getAll() }.isEmpty()
            }
        }
    }


    private fun openDownloads() {
        waitForText("Downloads")
        compose.onNodeWithText("Downloads").performClick()
        waitForText("Download location")
    }

    private fun download(link: String) {
        // `onNode` requires exactly one node with a set-text action, which the page's link field
        // is expected to be.
        compose.onNode(hasSetTextAction()).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(link)) }
        compose.onNodeWithText("Download").performClick()
    }

    private fun toastAfter(previous: String?): String {
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Returns once the latest toast text differs from `previous`, or from no toast at all
            // when `previous` is null.
            ShadowToast.getTextOfLatestToast() != previous
        }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun retryFailedDownloadsOnlyTheFailedLinks() {
        val dao = App.instance.database.linkDao()
        runBlocking {
            // Only the first row carries an error. The page shows it as "Failed: " followed by
            // that error.
            dao.insert(LinkEntity(url = "https://www.youtube.com/watch?v=abcdefghijk", title = null, artist = null,
                status = 3, quality = 128, error = "HTTP 404"))
            dao.insert(LinkEntity(url = "https://www.youtube.com/watch?v=zzzzzzzzzzz", title = "Old", artist = null,
                status = 2, quality = 320, mediaUri = "content://media/external/audio/media/7"))
        }
        HostServices.launchApp().use {
            openDownloads()
            waitForText("Failed: HTTP 404")
            compose.onNodeWithText("Retry").assertExists()
            compose.onNodeWithText("Retry failed").performSemanticsAction(SemanticsActions.OnClick)
            // The retried row keeps its stored quality of 128, which is why the status line names
            // 128 kbps.
            waitForText("Saved \u00b7 128 kbps", 60)
            // Sorting by id restores insertion order, so the retried row comes first and the
            // untouched saved row second.
            val (retried, saved) = runBlocking { dao.getAll() }.sortedBy { it.id }
            assertEquals("Tide", retried.title)
            // Retry failed leaves the already-saved row's `mediaUri` and status as they were.
            assertEquals("content://media/external/audio/media/7", saved.mediaUri)
            assertEquals(2, saved.status)
        }
    }

    @Test
    fun downloadFolderIsChosenResetAndFallsBackWhenItsGrantIsGone() {
        val picked = Files.createTempDirectory("Mix").toFile()
        // Backs `FolderProvider` with the temporary folder, and builds the tree URI the picker
        // will return.
        FolderProvider.install(picked)
        val tree = DocumentsContract.buildTreeDocumentUri(FolderProvider.AUTHORITY, FolderProvider.TREE)
        HostServices.launchApp().use { scenario ->
            openDownloads()
            fun pick() {
                compose.onNodeWithText("Change").performSemanticsAction(SemanticsActions.OnClick)
                // `answerPicker` returns the tree as the picker's result and gives back the intent
                // the page sent, which must be a tree picker.
                assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, HostServices.answerPicker(scenario, tree).action)
            }
            pick()
            assertEquals("New songs will save to primary:Music/Mix", toastAfter(null))
            compose.waitUntil(5_000) { compose.onAllNodesWithText("primary:Music/Mix").fetchSemanticsNodes().isNotEmpty() }
            // The next download goes into the chosen folder.
            download("https://www.youtube.com/watch?v=abcdefghijk")
            waitForText("Saved", 60)
            // The file is named after the link's title, and its length equals the 50,000 bytes
            // served.
            assertEquals(50_000L, File(picked, "Tide.m4a").length())
            compose.onNodeWithText("Reset").performSemanticsAction(SemanticsActions.OnClick)
            assertEquals("New songs will save to Music/Lansafen", toastAfter("New songs will save to primary:Music/Mix"))
            waitForText("Music/Lansafen")
            pick()
            // Only waits for the second pick's toast; its text is the same as the first pick's.
            toastAfter("New songs will save to Music/Lansafen")
            // The grant is taken back in the system settings; the page sees it when the app returns.
            context.contentResolver.releasePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // Stepping down to STARTED and back up to RESUMED pauses and resumes the activity.
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            assertEquals("The chosen folder is unavailable. New songs will save to Music/Lansafen.",
                toastAfter("New songs will save to primary:Music/Mix"))
        }
    }

    @Test
    fun extractorUpdateWithoutItsServerSaysItFailedAndKeepsTheStamp() {
        HostServices.launchApp().use {
            openDownloads()
            compose.onNodeWithText("Update extractor").performSemanticsAction(SemanticsActions.OnClick)
            assertEquals("Extractor update failed", toastAfter(null))
            // A failed update leaves the stored time at its default of 0.
            assertEquals(0L, App.instance.prefs.getLong("ytdlp_updated_at", 0L))
        }
    }

    @Test
    fun longPressOnTheDownloadsTabCopiesTheDownloadLog() {
        LogBuffer.log("worker: 1 queued")
        HostServices.launchApp().use {
            waitForText("Downloads")
            compose.onNodeWithText("Downloads").performSemanticsAction(SemanticsActions.OnLongClick)
            // The clip is read right after the long press, with no wait in between.
            val clip = context.getSystemService(ClipboardManager::class.java).primaryClip!!
            assertTrue(clip.getItemAt(0).text.contains("worker: 1 queued"))
        }
    }

    @Test
    fun theSameVideoAgainIsAlreadyInTheLibraryAndDownloadAnywaySavesASecondCopy() {
        val dao = App.instance.database.linkDao()
        HostServices.launchApp().use {
            openDownloads()
            download("https://www.youtube.com/watch?v=abcdefghijk")
            waitForText("Saved", 60)
            // The same video under its short link.
            download("https://youtu.be/abcdefghijk")
            // The short link is recognized as the same video, so no second row is added until the
            // user confirms.
            waitForText("Already in your library")
            assertTrue(runBlocking { dao.getAll() }.size == 1)
            compose.onNodeWithText("Download anyway").performClick()
            compose.waitUntil(60_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Waits up to 60 s until both rows have status 2.
                runBlocking { dao.getAll() }.count { it.status == 2 } == 2
            }
            val (first, second) = runBlocking { dao.getAll() }.map { Uri.parse(it.mediaUri) }
            // The second copy gets its own media URI, and both URIs must read back 50,000 bytes.
            assertTrue(first != second)
            listOf(first, second).forEach { uri -> context.contentResolver.openInputStream(uri)!!.use { assertEquals(50_000, it.readBytes().size) } }
        }
    }

    @Test
    fun eachSavedLinkIsInTheLibraryUnderItsTitle() {
        File(folder, "zxcvbnmasdf.m4a").writeBytes(Random(4).nextBytes(50_000))
        File(folder, "zxcvbnmasdf.txt").writeText("Low Tide\nBram Ost\n")
        // Counts rows with status 2, polling up to 60 s with the main looper advanced 100 ms on
        // each poll.
        fun waitForSaved(count: Int) = compose.waitUntil(60_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            runBlocking { App.instance.database.linkDao().getAll() }.count { it.status == 2 } == count
        }
        HostServices.launchApp().use {
            openDownloads()
            download("https://www.youtube.com/watch?v=abcdefghijk")
            waitForSaved(1)
            download("https://youtu.be/zxcvbnmasdf")
            waitForSaved(2)
            compose.onNodeWithText("Library").performClick()
            waitForText("2 songs")
            // Each row is the saved file, named by the link's title, over its artist.
            compose.onNode(hasText("Tide", substring = true) and hasText("Nina Vale")).assertExists()
            compose.onNode(hasText("Low Tide", substring = true) and hasText("Bram Ost")).assertExists()
        }
    }
}
