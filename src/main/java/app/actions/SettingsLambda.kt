/*
 * Serves as a one-argument callback over two shared mutable states, with kind choosing the branch:
 * kind 1 records a Boolean switch and forwards it to the sound engine, and any other kind builds a
 * timed copy of a track.
 */
package app.actions

import androidx.compose.runtime.MutableState
import app.data.TrackMeta
import app.lyrics.SoundEngine

class SettingsLambda(
    val first: MutableState<Any?>,
    val second: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        // first and second hold different values per kind: a switch and a preset name, or start
        // and stop time text.
        when (kind) {
            1 -> {
                val isEnabled = arg as Boolean
                first.value = isEnabled
                SoundEngine.setBassEnabled(isEnabled)
                // Only enabling moves a Flat preset to Custom; switching off keeps whatever preset
                // name is set.
                if (isEnabled && second.value == "Flat") {
                    second.value = "Custom"
                }
            }
            else -> {
                val meta = arg as TrackMeta
                val startMs = parseDuration(first.value as String)
                val stopMs = parseDuration(second.value as String)
                // This branch returns the copy instead of Unit; the casts above throw
                // ClassCastException if either state holds a non-String.
                return meta.copy(
                    startMs = startMs,
                    stopMs = stopMs
                )
            }
        }
        return Unit
    }
}
