/*
 * Saves a setting chosen by kind. Kind 0 sets the gapless flag in state, on PlayerHolder and in
 * lansafen_playback. Any other kind keeps the raw text in state and stores its parsed duration as
 * global_start.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import audio.PlayerHolder

class PreferenceSaver(private val kind: Int, private val context: Context, private val state: MutableState<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val enabled = value as Boolean
                state.value = value
                PlayerHolder.gapless = enabled
                context.getSharedPreferences("lansafen_playback", Context.MODE_PRIVATE).edit().putBoolean("gapless", enabled).apply()
                // The player is notified only after the flag and the preference are both set.
                PlayerHolder.notifyPlayerReady()
            }
            else -> {
                val text = value as String
                state.value = text
                val parsed = parseDuration(text)
                // A negative parsed value is stored as 0 (for example, -5 becomes 0), while state
                // still shows the text as typed.
                context.getSharedPreferences("lansafen_listen", Context.MODE_PRIVATE).edit().putLong("global_start", parsed.coerceAtLeast(0L)).apply()
            }
        }
    }
}
