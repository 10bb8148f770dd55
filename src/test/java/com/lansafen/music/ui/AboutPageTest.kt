/*
 * Robolectric and Compose tests of the in-app update offer and of each entry on the About page.
 * `serveUpdate` writes an update.json and a 300,000-byte package into a temporary folder served by
 * `UpdateServer`, then reads the `lansafen.update` system property to build the package URL. The
 * `stop` method clears that property after each test. The tests then launch the app and move it
 * forward with `settle`, `click` and `toastAfter`. These advance both the main looper and the
 * Compose clock, because update answers arrive on the main looper. `shown` checks for text without
 * failing when it is missing.
 */
package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.download.LogBuffer
import com.lansafen.music.HostServices
import com.lansafen.music.player.PlaybackService
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AboutPageTest {
    /**
     * An empty rule, because activities are started by `launchApp` and not by the rule itself.
     */
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val folder = TemporaryFolder()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Nullable so that `stop` can still run when a test never started a server or a service.
     */
    private var service: ServiceController<PlaybackService>? = null
    private var server: HttpServer? = null

    @Before fun start() {
        service = HostServices.startUi()
    }

    @After fun stop() {
        service?.destroy()
        server?.stop(0)
        // The next test's `serveUpdate` reads this property again, so it must not keep this test's
        // address.
        System.clearProperty("lansafen.update")
    }

    /**
     * Two rounds, so that work the looper posts for Compose, and work Compose posts back, both get
     * run.
     */
    private fun settle() = repeat(2) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        compose.waitForIdle()
    }


    /** The stand-in serves an update file naming [versionCode] (the app is 14) and a package. */
    private fun serveUpdate(versionCode: Int, mandatory: Boolean = false) {
        val files = folder.newFolder("update")
        server = stubserver.UpdateServer.start(files)
        // Removing the update file's name leaves the server's root, so the package URL points at
        // the same server.
        val base = System.getProperty("lansafen.update")!!.removeSuffix("/update.json")
        // `toByte` wraps each index into a byte: 255 gives -1 and 256 gives 0 again. The 300,000
        // length is what the install test later reads back.
        File(files, "app.apk").writeBytes(ByteArray(300_000) { it.toByte() })
        File(files, "update.json").writeText(
            """{"versionCode": $versionCode, "versionName": "1.5.0", "url": "$base/app.apk",
               "notes": "Faster downloads", "mandatory": $mandatory}"""
        )
    }

    private fun click(text: String) {
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
        // Lets the click's effects, such as dialogs and toasts, appear before the caller checks
        // them.
        settle()
    }

    /** The check's answer comes back to the main looper, which the compose clock doesn't run. */
    private fun toastAfter(previous: String?): String {
        // Polls for up to 5 s. With `previous` null, any toast ends the wait; otherwise only a
        // toast with different text does.
        compose.waitUntil(5_000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast() != previous
        }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Collects matching nodes instead of asserting, so an absent text gives false rather than an
     * error.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun newerVersionIsOfferedAtStartAndFromSettingsAndUpdateDownloadsAndInstalls() {
        // Version code 15 is above the app's 14, so the offer appears at launch.
        serveUpdate(15)
        HostServices.launchApp().use {
            compose.waitUntil(5_000) { shown("Faster downloads") }
            click("Later")
            // "Later" dismisses the offer, which the test checks before asking again from the
            // About page.
            assertTrue(!shown("Faster downloads"))
            compose.onNodeWithText("About").performClick()
            settle()
            click("Check for updates")
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); shown("Faster downloads") }
            // What the app started before (its permission request) is not the installer.
            while (shadowOf(context).nextStartedActivity != null) continue
            click("Update")
            compose.waitUntil(5_000) { shown("Downloading 100%") }
            // The installer starts on the main thread after the last chunk shows 100%.
            compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idle()
                shadowOf(context).peekNextStartedActivity() != null
            }
            // `nextStartedActivity` removes the intent that the previous wait only peeked at.
            val install = shadowOf(context).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            val uri = install.data!!
            assertEquals("com.lansafen.music.updates", uri.authority)
            // Reading through the content resolver proves the URI serves the whole 300,000-byte
            // package.
            assertEquals(300_000, context.contentResolver.openInputStream(uri)!!.use { it.readBytes().size })
        }
    }

    @Test
    fun mandatoryUpdateHasNoLater() {
        serveUpdate(20, mandatory = true)
        HostServices.launchApp().use {
            compose.waitUntil(5_000) { shown("Faster downloads") }
            // A mandatory offer shows the notes but no way to put it off.
            assertTrue(!shown("Later"))
        }
    }

    @Test
    fun checkForUpdatesSaysWhenUpToDateOrUnreachable() {
        // Version code 14 equals the app's own, so the check reports nothing newer.
        serveUpdate(14)
        HostServices.launchApp().use {
            compose.onNodeWithText("About").performClick()
            settle()
            click("Check for updates")
            assertEquals("You're on the latest version", toastAfter(null))
            // Stopping the server makes the next check fail. The earlier toast text is passed
            // along so the wait ends only on the new toast.
            server!!.stop(0)
            click("Check for updates")
            assertEquals("Couldn't reach the update file", toastAfter("You're on the latest version"))
            // A failed check brings up no offer dialog.
            assertTrue(!shown("Faster downloads"))
        }
    }

    @Test
    fun eachAboutEntryDoesWhatItNames() {
        // Logged before launch, so the copied log must contain this line.
        LogBuffer.log("resolve: 2 links")
        HostServices.launchApp().use {
            compose.onNodeWithText("About").performClick()
            settle()
            val app = shadowOf(context)
            // Clears activities started earlier, so each following `nextStartedActivity` belongs
            // to the entry just clicked.
            while (app.nextStartedActivity != null) continue
            click("Website")
            assertEquals("https://vendor.example", app.nextStartedActivity.dataString)
            click("♥  Support the creator")
            assertEquals("https://pay.example/donate", app.nextStartedActivity.dataString)
            click("Share app")
            // Sharing goes through a chooser, and the website address travels as the wrapped
            // intent's EXTRA_TEXT.
            val chooser = app.nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals("https://vendor.example",
                (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
            click("Credits")
            assertTrue(shown("Built with Jetpack Compose and NewPipe Extractor."))
            click("OK")
            click("Open-source licenses")
            compose.onNodeWithText("yt-dlp", substring = true).assertExists()
            click("OK")
            click("Disclaimer")
            assertTrue(shown("Before you start"))
            click("I understand")
            // Takes the first of the nodes carrying this text and clicks it through its semantics
            // action.
            compose.onAllNodes(hasText("Copy download log"))[0].performSemanticsAction(SemanticsActions.OnClick)
            val clip = context.getSystemService(ClipboardManager::class.java).primaryClip!!
            assertTrue(clip.getItemAt(0).text.contains("resolve: 2 links"))
        }
    }
}
