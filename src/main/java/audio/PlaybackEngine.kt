package audio

import android.content.Context
import android.media.audiofx.Equalizer
import androidx.media3.exoplayer.ExoPlayer
import app.lyrics.ReplayGainHelper
import app.lyrics.SoundEngine

/** The playback settings of the Sound screen: speed, gapless, ReplayGain, and its equalizer. */
object PlaybackEngine {
    /** The service's player, once playback has started. */
    val player: ExoPlayer? get() = PlayerHolder.player

    private fun prefs(context: Context) = context.getSharedPreferences("lansafen_playback", Context.MODE_PRIVATE)

    /** Plays at [speed], kept within 0.5–2.0 and stored for the next start. */
    fun setSpeed(context: Context, speed: Float) {
        val clamped = speed.coerceIn(0.5f, 2.0f)
        PlayerHolder.player?.setPlaybackSpeed(clamped)
        prefs(context).edit().putFloat("speed", clamped).apply()
    }

    fun isGapless(): Boolean = PlayerHolder.gapless

    fun setGapless(context: Context, on: Boolean) {
        PlayerHolder.gapless = on
        prefs(context).edit().putBoolean("gapless", on).apply()
    }

    /** Stores the ReplayGain mode (anything but track or album is off) and applies it to the current song. */
    suspend fun setReplayGain(context: Context, mode: String) {
        val stored = if (mode != "track" && mode != "album") "off" else mode
        prefs(context).edit().putString("replay", stored).apply()
        ReplayGainHelper.applyReplayGain(context, stored)
    }

    /** An equalizer on the player's audio session, when the device has one. */
    fun buildEq(): Equalizer? = runCatching { Equalizer(0, SoundEngine.sessionId) }.getOrNull()
        ?.also { SoundEngine.equalizer = it; PlayerHolder.equalizer = it }
}
