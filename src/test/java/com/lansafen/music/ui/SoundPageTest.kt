/*
 * Tests the sound settings on the About page. Each choice is checked where it lands: SoundEngine,
 * the player, and the lansafen_playback, lansafen_sound and lansafen_listen preferences. Several
 * tests then restart the service to prove the new player and audio session pick the values back
 * up. Tests that need preferences in place first destroy the service, write the preferences, then
 * bind a new service so it reads them at start. phoneBands, flac and switchBeside prepare what
 * Robolectric's equalizer, metadata retriever and semantics tree lack.
 */
package com.lansafen.music.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.Environment
import android.media.audiofx.AudioEffect
import android.media.audiofx.Equalizer
import androidx.compose.ui.test.SemanticsMatcher
import android.media.MediaMetadataRetriever
import app.lyrics.ReplayGainHelper
import java.io.File
import android.net.Uri
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.data.Song
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowToast
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onLast
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.lyrics.SoundEngine
import audio.PlayerHolder
import com.lansafen.music.HostServices
import com.lansafen.music.player.PlaybackService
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SoundPageTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<PlaybackService>? = null

    @Before fun start() {
        service = HostServices.startUi()
    }

    @After fun stop() { service?.destroy() }

    /**
     * Two rounds of 300 ms of virtual time plus a compose idle, enough for a click to reach the
     * engine and the preferences.
     */
    private fun settle() = repeat(2) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        compose.waitForIdle()
    }


    @Test
    fun soundSettingsReachTheEngineThePlayerAndThePrefs() {
        HostServices.launchApp().use {
            settle()
            compose.onNodeWithText("About").performClick()
            settle()
            // Signed out, the backup panel offers Google sign-in.
            compose.onNodeWithText("Continue with Google").assertExists()
            // Each option is scrolled into view first, since the page is taller than the screen.
            compose.onNodeWithText("Bass+").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText("1.5x").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText("Track").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            settle()
            assertEquals("Bass+", SoundEngine.presetName)
            assertEquals(1.5f, PlayerHolder.player!!.playbackParameters.speed)
            val playback = context.getSharedPreferences("lansafen_playback", 0)
            assertEquals("track", playback.getString("replay", null))
            assertEquals(1.5f, playback.getFloat("speed", 0f))
            assertEquals("Bass+", context.getSharedPreferences("lansafen_sound", 0).getString("preset", null))
            // The service starts again: its new player keeps the speed.
            service!!.destroy()
            service = HostServices.bindPlaybackService()
            assertEquals(1.5f, PlayerHolder.player!!.playbackParameters.speed)
        }
    }

    @Test
    fun effectsReachThePlayersSessionAndComeBackOnANewOne() {
        // Smooth sound, on by default, lays its own curve over the bands.
        service?.destroy()
        context.getSharedPreferences("lansafen_sound", 0).edit().putBoolean("smooth", false).apply()
        service = HostServices.bindPlaybackService()
        HostServices.launchApp().use {
            settle()
            compose.onNodeWithText("About").performClick()
            settle()
            // Effects must be attached to the player's current audio session.
            assertEquals(PlayerHolder.player!!.audioSessionId, SoundEngine.sessionId)
            val eq = SoundEngine.equalizer!!
            // Runs before the preset click so the equalizer reports five bands and a real range
            // when levels are set.
            phoneBands(eq)
            compose.onNodeWithText("Bass+").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            settle()
            // The preset's 40 Hz and 10 kHz points set the 60 Hz and 14 kHz bands.
            assertEquals(listOf(700, 100), listOf(0, 4).map { eq.getBandLevel(it.toShort()).toInt() })
            // Dragging a band makes the tuning Custom.
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onLast()
                .performScrollTo().performSemanticsAction(SemanticsActions.SetProgress) { it(-300f) }
            assertEquals("Custom", SoundEngine.presetName)
            assertEquals(-300, eq.getBandLevel(4).toInt())
            // Widen is the last switch of the Sound settings.
            compose.onAllNodes(isToggleable() and hasAnySibling(hasText("Widen (speakers)"))).onLast().performScrollTo()
                .performSemanticsAction(SemanticsActions.OnClick)
            settle()
            val widen = SoundEngine.virtualizer!!
            assertTrue(widen.enabled)
            // Bass boost and loudness are on from the first start.
            val bass = SoundEngine.bassBoost!!
            // Kept so the restarted service can be checked against the same strength.
            val strength = bass.roundedStrength
            assertTrue(bass.enabled && strength > 0 && SoundEngine.loudnessEnhancer!!.enabled)

            // The service starts again with a new session: the same effects are put back on it.
            service!!.destroy()
            service = HostServices.bindPlaybackService()
            assertEquals(PlayerHolder.player!!.audioSessionId, SoundEngine.sessionId)
            // The !== checks show new effect objects were made for the new session. The band level
            // is still the Custom value of -300.
            assertTrue(SoundEngine.equalizer !== eq && SoundEngine.equalizer!!.getBandLevel(4).toInt() == -300)
            assertTrue(SoundEngine.virtualizer !== widen && SoundEngine.virtualizer!!.enabled)
            assertTrue(SoundEngine.bassBoost !== bass && SoundEngine.bassBoost!!.enabled)
            assertEquals(strength, SoundEngine.bassBoost!!.roundedStrength)
            assertTrue(context.getSharedPreferences("lansafen_sound", 0).getBoolean("virt", false))
        }
    }

    /** Robolectric's Equalizer reports no band frequencies and a 0..0 range: it gets a phone's five bands. */
    private fun phoneBands(eq: Equalizer) {
        // The setParameter overloads are reached by reflection, one taking a short array and one
        // an int array.
        val setShorts = AudioEffect::class.java.getDeclaredMethod("setParameter", IntArray::class.java, ShortArray::class.java)
        val setInts = AudioEffect::class.java.getDeclaredMethod("setParameter", IntArray::class.java, IntArray::class.java)
        // Equalizer.PARAM_LEVEL_RANGE (1) and PARAM_CENTER_FREQ (3).
        setShorts.invoke(eq, intArrayOf(1), shortArrayOf(-1500, 1500))
        // Values are in millihertz, so the bands sit at 60 Hz, 230 Hz, 910 Hz, 3.6 kHz and 14 kHz.
        // The list index becomes the band number.
        listOf(60_000, 230_000, 910_000, 3_600_000, 14_000_000).forEachIndexed { band, milliHertz ->
            setInts.invoke(eq, intArrayOf(3, band), intArrayOf(milliHertz))
        }
    }

    /** A FLAC file of one second with [gain] as its REPLAYGAIN_TRACK_GAIN, in Music. */
    private fun flac(title: String, gain: String?): File {
        // Vorbis comment lengths are little-endian 32-bit integers.
        fun le(value: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()
        val comments = listOfNotNull("TITLE=$title", gain?.let { "REPLAYGAIN_TRACK_GAIN=$it" }).map { it.toByteArray() }
        // Layout is vendor length, vendor "test", comment count, then each comment prefixed by its
        // length. With a gain there are two comments; without one, only TITLE.
        val vorbis = le(4) + "test".toByteArray() + le(comments.size) + comments.flatMap { (le(it.size) + it).toList() }
        // STREAMINFO: block sizes, frame sizes, 8 kHz, mono, 16 bits, 8000 samples, no MD5.
        val info = ByteBuffer.allocate(34).putShort(4096).putShort(4096).put(ByteArray(6))
            .putLong((8000L shl 44) or (15L shl 36) or 8000L).put(ByteArray(16)).array()
        // A FLAC metadata block header is a type byte followed by a 24-bit big-endian length. 0x84
        // is type 4, the Vorbis comment, with the last-block bit set.
        fun block(type: Int, data: ByteArray) = byteArrayOf(type.toByte(), (data.size shr 16).toByte(), (data.size shr 8).toByte(), data.size.toByte()) + data
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }, "$title.flac")
        // After the fLaC marker and the two blocks come 2000 zero bytes standing as the audio
        // body.
        file.writeBytes("fLaC".toByteArray() + block(0, info) + block(0x84, vorbis) + ByteArray(2_000))
        // Robolectric's retriever does not parse the file, so title and duration are registered
        // against its path.
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_TITLE, title)
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "200000")
        return file
    }

    @Test
    fun replayGainSetsEachSongsVolumeFromItsTags() {
        service?.destroy()
        context.getSharedPreferences("lansafen_sound", 0).edit().putBoolean("smooth", false).apply()
        // All three files exist before the service binds, so its scan finds them.
        flac("Quiet", "-6.00 dB"); flac("Loud", "+2.00 dB"); flac("Plain", null)
        service = HostServices.bindPlaybackService()
        HostServices.launchApp().use {
            settle()
            compose.onNodeWithText("About").performClick()
            settle()
            // Turns ReplayGain to Track mode before the songs are played.
            compose.onNodeWithText("Track").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText("Library").performClick()
            settle()
            val player = PlayerHolder.player!!
            fun volumeOf(title: String): Float {
                compose.onNodeWithText("$title.flac").performSemanticsAction(SemanticsActions.OnClick)
                compose.waitUntil(5_000) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    // Waits until the tapped song is current and at least one gain value has been
                    // cached.
                    player.currentMediaItem?.mediaMetadata?.title == title && ReplayGainHelper.cache.size >= 1
                }
                // Short real-time sleeps let work off the main thread post its volume change,
                // which idle() then runs.
                repeat(5) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
                return player.volume
            }
            // -6 dB gives 10^(-6/20) ≈ 0.501. Loud's +2 dB is still expected at 1, and untagged
            // Plain plays at 1. Playing Quiet again shows its volume comes back after the others.
            assertEquals(0.501f, volumeOf("Quiet"), 0.001f)
            assertEquals(1f, volumeOf("Loud"))
            assertEquals(1f, volumeOf("Plain"))
            assertEquals(0.501f, volumeOf("Quiet"), 0.001f)
            compose.onNodeWithText("About").performClick()
            settle()
            // With ReplayGain off, the player returns to full volume.
            compose.onNodeWithText("Off").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            settle()
            assertEquals(1f, player.volume)
        }
    }

    /** The switch on the row of [label]: the page's rows share one semantics parent, so it is found by its height. */
    private fun switchBeside(label: String): SemanticsNodeInteraction {
        val row = compose.onNodeWithText(label).performScrollTo().fetchSemanticsNode().boundsInRoot.center.y
        // Picks the toggleable node whose vertical centre is nearest the label's. It is then
        // matched by node id, since the switch has no text of its own.
        val switch = compose.onAllNodes(isToggleable()).fetchSemanticsNodes().minBy { kotlin.math.abs(it.boundsInRoot.center.y - row) }
        return compose.onNode(SemanticsMatcher("switch beside $label") { it.id == switch.id })
    }

    @Test
    fun aPresetSetsItsOwnBassBoostAndLoudness() {
        service?.destroy()
        // Starts from the Lansafen preset with bass boost stored as off.
        context.getSharedPreferences("lansafen_sound", 0).edit().putString("preset", "Lansafen").putBoolean("bass", false)
            .putBoolean("smooth", false).apply()
        service = HostServices.bindPlaybackService()
        HostServices.launchApp().use {
            settle()
            compose.onNodeWithText("About").performClick()
            settle()
            assertFalse(SoundEngine.bassBoost!!.enabled)
            compose.onNodeWithText("Bass+").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            settle()
            assertTrue(SoundEngine.bassBoost!!.enabled)
            // Bass+ sets its own bass strength of 750 and loudness of 900, whatever bass boost was
            // stored before.
            assertEquals(750, SoundEngine.bassBoost!!.roundedStrength.toInt())
            assertEquals(900, SoundEngine.loudnessMb)
            // The Bass boost switch on the page must show the on state the preset set.
            switchBeside("Bass boost").assertIsOn()
        }
    }

    @Test
    fun aGlobalStartIsWhereEverySongOpensAndAMistypedOneIsRefused() {
        // A 40-second silent WAV is wrapped in a Song so it can be queued paused later.
        val late = Song(Uri.fromFile(HostServices.silentWav(File(context.filesDir, "late.wav"), 40)), "Late", "Nina Vale", "", 40_000L, 0L)
        val listen = context.getSharedPreferences("lansafen_listen", 0)
        HostServices.launchApp().use { scenario ->
            settle()
            compose.onNodeWithText("About").performClick()
            settle()
            val field = compose.onNode(hasSetTextAction() and hasText("Start every song at m:ss"))
            // 1:60 has seconds out of range, so the error text shows and nothing is stored.
            field.performScrollTo().performTextInput("1:60")
            settle()
            compose.onNodeWithText("Use m:ss, like 1:15").assertExists()
            assertFalse(listen.contains("global_start"))
            // Replacing the text with 0:07 clears the error and stores 7000 ms.
            field.performTextReplacement("0:07")
            settle()
            compose.onNodeWithText("Use m:ss, like 1:15").assertDoesNotExist()
            assertEquals(7_000L, listen.getLong("global_start", 0L))
            switchBeside("Trim silence").performSemanticsAction(SemanticsActions.OnClick)
            settle()
            assertEquals("Quiet starts will be skipped", ShadowToast.getTextOfLatestToast())
            assertTrue(listen.getBoolean("trim", false))
            // Queued paused, the song is expected to jump to the 7000 ms start position without
            // playing.
            HostServices.queuePaused(scenario, late)
            val player = PlayerHolder.player!!
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); player.currentPosition == 7_000L }
        }
    }
}
