/*
 * Runs the app once from its launcher intent. The setup follows a set order: local servers are
 * started on folders under target/stub-data, then the process is reset, the providers are started
 * and the playback service is bound. After the start settles, the decor view is drawn into a
 * bitmap saved as a PNG, and the texts of the Compose tree are printed depth first.
 */
package com.lansafen.music

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of `mvn test`): starts the app from its launcher intent,
 * with the stand-in servers of stubs/ running, lets the first frame settle, writes the window to
 * target/screen.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The stand-ins of stubs/, serving the folders under target/stub-data.
        val data = File("target/stub-data").apply { mkdirs() }
        // Each server answers from its own subfolder, which mkdirs creates, so a first run starts
        // with empty data.
        stubserver.MediaServer.start(File(data, "media").apply { mkdirs() })
        stubserver.SpotifyServer.start(File(data, "spotify").apply { mkdirs() })
        stubserver.LyricsServer.start(File(data, "lyrics").apply { mkdirs() })
        stubserver.UpdateServer.start(File(data, "update").apply { mkdirs() })
        // The sign-in server is given an address and a display name rather than a folder.
        stubserver.SupabaseServer.start("listener@example.org", "Sam Listener")
        // Old singletons are cleared before the providers start WorkManager, and the service is
        // bound before launch so the activity can connect.
        HostServices.freshProcess()
        HostServices.startProviders()
        HostServices.bindPlaybackService()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<Activity>(launch).use { scenario ->
            compose.mainClock.advanceTimeBy(2_000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            compose.waitForIdle()
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The bitmap takes the decor view's laid-out size, which the qualifiers fix, and
                // the native graphics mode makes the draw produce real pixels.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File("target").mkdirs()
                // PNG is lossless, so the quality of 100 has no effect.
                File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("== texts on screen ==")
            // The unmerged tree keeps the texts that merging would fold into a parent node.
            compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::printTexts)
        }
    }

    /**
     * Prints a node's text and editable text before its children's, so the output follows tree
     * order.
     */
    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println(it.text) }
        node.children.forEach(::printTexts)
    }
}
