/*
 * Robolectric and Compose tests of account sign-in, link backup and restore against a local backup
 * server started in `start`. With no credential service, sign-in opens a browser page. The
 * `signIn` helper fetches that page itself, reads its redirect and relaunches MainActivity with
 * it, the way a browser would hand control back. The other tests sign in this way, then download,
 * push or restore links and check the rows the server holds and the local database. The `stop`
 * method signs out, stops the server and empties its shared `links` list, so rows do not carry
 * over between tests.
 */
package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cloud.CloudSync
import app.data.LinkEntity
import app.download.DownloadScheduler
import com.lansafen.music.App
import com.lansafen.music.HostServices
import com.lansafen.music.player.PlaybackService
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.HttpURLConnection
import java.nio.file.Files
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowToast
import stubserver.MediaServer
import stubserver.SupabaseServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CloudTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<PlaybackService>? = null
    private lateinit var supabase: HttpServer

    @Before fun start() {
        // No Google credential service on this phone: the sign-in's native flow has nothing to offer.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        // Starts the server with the account that `signIn` later waits to see on the About page.
        supabase = SupabaseServer.start("sam@example.org", "Sam Rivers")
        service = HostServices.startUi()
        HostServices.startProviders()
    }

    @After fun stop() {
        // Signs out before the server stops, so no test starts already signed in.
        runBlocking { CloudSync.signOut() }
        service?.destroy()
        supabase.stop(0)
        // `links` is shared by every test, so it is emptied here and each test starts with no
        // backed-up rows.
        SupabaseServer.links.clear()
    }

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls for up to 10 s, advancing the main looper 100 ms on each poll.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        shown(text)
    }

    private fun openAbout() {
        waitFor("About")
        compose.onNodeWithText("About").performClick()
        // "Library data" is taken as the sign that the About page has rendered.
        waitFor("Library data")
    }

    /**
     * Signs in from the About page with no Google account on the phone: the sign-in falls back to
     * the browser, whose page (the stand-in's) redirects back to the app, which starts with the redirect.
     */
    private fun signIn(): ActivityScenario<Activity> {
        // `use` closes the first activity once its block returns. The block's result is the
        // redirect target.
        val redirect = HostServices.launchApp().use {
            openAbout()
            // Clears activities started earlier, so the next one started is the sign-in page.
            while (shadowOf(context).nextStartedActivity != null) continue
            compose.onNodeWithText("Continue with Google").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(10_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                shadowOf(context).peekNextStartedActivity() != null
            }
            val page = shadowOf(context).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            val browser = URL(page.dataString).openConnection() as HttpURLConnection
            // With redirects off, the reply's `Location` header can be read instead of followed.
            // That header is the app link the page points back to.
            browser.instanceFollowRedirects = false
            browser.getHeaderField("Location")
        }
        // Launches MainActivity with the redirect as VIEW data. The caller must close the returned
        // scenario, which the tests do with `use`.
        return ActivityScenario.launch<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).setClass(context, MainActivity::class.java))
            .also { openAbout(); waitFor("Sam Rivers") }
    }

    @Test
    fun withoutAGoogleAccountSignInFallsBackToTheBrowserAndSignOutClearsTheAccount() {
        signIn().use {
            compose.onNodeWithText("sam@example.org").assertExists()
            compose.onNodeWithText("Sign out").performSemanticsAction(SemanticsActions.OnClick)
            // After sign-out, the sign-in button comes back in place of the account.
            waitFor("Continue with Google")
        }
    }

    @Test
    fun aDownloadedLinkIsPushedOnceToTheSignedInUsersTable() {
        val folder = Files.createTempDirectory("media").toFile()
        // The server serves the file named by the video id. The .txt gives the title on its first
        // line and the artist on its second, which is where the "Tide" assertion comes from.
        File(folder, "abcdefghijk.m4a").writeBytes(ByteArray(20_000))
        File(folder, "abcdefghijk.txt").writeText("Tide\nNina Vale\n")
        val media = MediaServer.start(folder)
        HostServices.goOnline()
        try {
            signIn().use {
                runBlocking { DownloadScheduler.fetchAndDownload(context, "https://www.youtube.com/watch?v=abcdefghijk", null, null, 128) }
                // Waits up to 30 s for a row to reach the server. The test makes no push call of
                // its own before this point.
                compose.waitUntil(30_000) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    SupabaseServer.links.isNotEmpty()
                }
                val dao = App.instance.database.linkDao()
                // A second explicit push followed by `single()` shows that the same link is not
                // added twice.
                runBlocking { CloudSync.pushLinks(dao.getAll()) }
                val row = SupabaseServer.links.single()
                assertEquals("abcdefghijk", row.getString("video_id"))
                assertEquals("Tide", row.getString("title"))
                // The row's `user_id` must match the id of the server's record for the signed-in
                // account.
                assertEquals(SupabaseServer.user("sam@example.org", "Sam Rivers").getString("id"), row.getString("user_id"))
            }
        } finally {
            media.stop(0)
        }
    }

    @Test
    fun restoreQueuesTheBackedUpLinksThatAreNotHereAndSaysWhenTheServerIsDown() {
        val user = SupabaseServer.user("sam@example.org", "Sam Rivers").getString("id")
        // Seeds two backed-up rows for this user before the app signs in.
        listOf("aaaaaaaaaaa" to "Tide", "bbbbbbbbbbb" to "Ember").forEach { (id, title) ->
            SupabaseServer.links.add(JSONObject().put("url", "https://www.youtube.com/watch?v=$id").put("video_id", id)
                .put("title", title).put("user_id", user))
        }
        val dao = App.instance.database.linkDao()
        // The same first video, saved locally under its short link. Restore skips it, so the toast
        // counts 1.
        runBlocking { dao.insert(LinkEntity(url = "https://youtu.be/aaaaaaaaaaa", title = "Tide", artist = null, status = 2, quality = 320)) }
        signIn().use {
            compose.onNodeWithText("Restore all my songs").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Restoring 1 songs", ShadowToast.getTextOfLatestToast())
            val restored = runBlocking { dao.getAll() }.map { it.url }.sorted()
            // Sorted as strings, the long-form link comes before the short one, because 'w' sorts
            // before 'y'.
            assertEquals(listOf("https://www.youtube.com/watch?v=bbbbbbbbbbb", "https://youtu.be/aaaaaaaaaaa"), restored)
            // Stopping the server makes the second restore fail. The database must then be left
            // exactly as the first restore left it.
            supabase.stop(0)
            compose.onNodeWithText("Restore all my songs").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); ShadowToast.getTextOfLatestToast() != "Restoring 1 songs" }
            assertEquals("Couldn't reach your backup", ShadowToast.getTextOfLatestToast())
            assertEquals(restored, runBlocking { dao.getAll() }.map { it.url }.sorted())
            // Restarts the server into the `supabase` field, so the `stop` method has a running
            // server to sign out against and stop.
            supabase = SupabaseServer.start("sam@example.org", "Sam Rivers")
        }
    }

    @Test
    fun aSignInThatCannotOpenTheBrowserSaysItFailed() {
        HostServices.launchApp().use {
            openAbout()
            // No browser on this phone: the sign-in page can't be opened.
            shadowOf(context).checkActivities(true)
            compose.onNodeWithText("Continue with Google").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); ShadowToast.getTextOfLatestToast() != null }
            assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("Sign-in failed"))
            // The failed attempt leaves the sign-in button on the page.
            waitFor("Continue with Google")
        }
    }
}
