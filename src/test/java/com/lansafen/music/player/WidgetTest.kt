/*
 * Robolectric tests that drive the home-screen widget by sending its actions to PlaybackService
 * and reading the title back from the widget's shadow view. Each test builds a service controller
 * with a fresh host process and creates a PlayerWidget. The `send` helper delivers one action as a
 * start command, then runs the main looper so the widget is redrawn. The `title` helper then reads
 * the text the widget currently shows. The player checked by the tests comes from PlayerHolder,
 * and the tests assert that it is non-null once the service is bound.
 */
package com.lansafen.music.player

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.test.core.app.ApplicationProvider
import audio.PlayerHolder
import com.lansafen.music.HostServices
import com.lansafen.music.R
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * `freshProcess` runs before the bind. `let` drops its result and only fixes the order of the
     * two calls.
     */
    private val service = HostServices.freshProcess().let { HostServices.bindPlaybackService() }
    private val widgets = shadowOf(AppWidgetManager.getInstance(context))

    /**
     * Destroys the bound service after each test, so the next test binds a new one.
     */
    @After fun stop() { service.destroy() }

    private fun send(action: String) {
        // Start flags are 0 and the start id is 1. These are the same for every action, since each
        // command stands alone.
        service.withIntent(Intent(context, PlaybackService::class.java).setAction(action)).startCommand(0, 1)
        // Runs main-looper work posted up to 200 ms of virtual time ahead, including the widget
        // update that the command schedules.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    /**
     * `getViewFor` returns the widget's latest rendered view, so each call reflects the most
     * recent update.
     */
    private fun title(id: Int) = widgets.getViewFor(id).findViewById<TextView>(R.id.widget_title).text.toString()

    /** A silent WAV file of a few seconds, which the player can really play. */
    private fun item(title: String): MediaItem {
        // A five-second silent file in the app's files folder, named after the title, so each
        // title gets its own file.
        val file = HostServices.silentWav(File(context.filesDir, "$title.wav"), 5)
        // The media id is the title, so the two items in the queue are told apart by name.
        return MediaItem.Builder().setMediaId(title).setUri(Uri.fromFile(file))
            .setMediaMetadata(MediaMetadata.Builder().setTitle(title).build()).build()
    }

    @Test
    fun widgetShowsTheSongAndItsButtonsDriveThePlayer() {
        val player = PlayerHolder.player!!
        player.setMediaItems(listOf(item("Anchor"), item("Beacon")))
        val id = widgets.createWidget(PlayerWidget::class.java, R.layout.widget_player)
        // The widget already names the first queued item before anything plays.
        assertEquals("Anchor", title(id))

        send("com.lansafen.music.widget.TOGGLE")
        // The player loads the file on its own thread.
        repeat(200) { if (!player.isPlaying) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(player.isPlaying)
        send("com.lansafen.music.widget.TOGGLE")
        // Checks `playWhenReady` rather than `isPlaying`, because the second toggle clears the
        // play request at once.
        assertFalse(player.playWhenReady)
        send("com.lansafen.music.widget.NEXT")
        assertEquals("Beacon", title(id))
        send("com.lansafen.music.widget.PREV")
        assertEquals("Anchor", title(id))
    }

    @Test
    fun toggleWithNothingQueuedLeavesNothingPlaying() {
        val id = widgets.createWidget(PlayerWidget::class.java, R.layout.widget_player)
        send("com.lansafen.music.widget.TOGGLE")
        // With an empty queue, the toggle leaves the widget on its empty-state text.
        assertEquals("Nothing playing", title(id))
        assertFalse(PlayerHolder.player!!.isPlaying)
    }
}
