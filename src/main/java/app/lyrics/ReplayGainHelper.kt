/*
 * Works out a gain adjustment for the current track and applies it to SoundEngine. applyReplayGain
 * reads the media id on the main thread, resets gain and volume when mode is "off" or nothing is
 * playing, otherwise looks up the gain on the IO dispatcher (0 if none), converts it, and applies
 * it back on main. Two helpers pull a non-blank tag value and its first signed number.
 */
package app.lyrics

import android.content.Context
import audio.PlayerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jaudiotagger.tag.Tag

object ReplayGainHelper {
    internal val cache = HashMap<String, Gains>()

    suspend fun applyReplayGain(context: Context, mode: String) {
        val trackId = withContext(Dispatchers.Main.immediate) { PlayerHolder.player?.currentMediaItem?.mediaId }

        if (mode == "off" || trackId == null) {
            withContext(Dispatchers.Main.immediate) {
                SoundEngine.setGainOffset(0)
                SoundEngine.setVolume(1f)
            }
            return
        }

        val gain = withContext(Dispatchers.IO) { replayGainFor(context, trackId, mode) } ?: 0f

        // A non-positive gain (dB) becomes a linear volume factor, a positive one a percentage
        val linear = if (gain <= 0f) {
            // For example, -6 dB gives about 0.501, and -30 dB gives 0.0316, which is raised to
            // 0.05.
            Math.pow(10.0, gain / 20.0).toFloat().coerceIn(0.05f, 1.0f)
        } else {
            1.0f
        }
        // For example, 2.5 gives 250 while linear stays 1.0.
        val percent = if (gain <= 0f) 0 else (gain * 100).toInt()

        withContext(Dispatchers.Main.immediate) { applyGainFor(trackId, percent, linear) }
    }

    internal fun parseGain(raw: String?): Float? {
        if (raw.isNullOrBlank()) return null
        // Only the first signed decimal counts, so "-6.5 dB" yields -6.5.
        val regex = "([+-]?\\d+(?:\\.\\d+)?)".toRegex()
        val num = regex.find(raw)?.groupValues?.get(1) ?: return null
        return try {
            num.toFloatOrNull()
        } catch (e: NumberFormatException) {
            null
        }
    }

    // Returns the first non-blank value among the given tag fields
    internal fun findFirstTagValue(tag: Tag, vararg names: String): String? {
        for (name in names) {
            // A failing getFirst is treated as null and the next name is tried.
            val v = runCatching { tag.getFirst(name) }.getOrNull() ?: continue
            if (!v.isBlank()) return v
        }
        return null
    }
}
