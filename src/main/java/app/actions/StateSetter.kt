/*
 * A setter callback that casts each incoming value to the type its kind expects and then writes it
 * into state. Kinds 2 and 3 also push the new flag into SoundEngine. A null or wrongly typed value
 * throws before state changes. Kinds outside 0–13 are handled as String.
 */
package app.actions

import androidx.compose.runtime.MutableState
import app.data.Song
import app.lyrics.SoundEngine
import app.update.UpdateInfo

internal class StateSetter(private val state: MutableState<Any?>, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> state.value = value as String
            1 -> state.value = value as String
            2 -> {
                val newEnabled = value as Boolean
                state.value = newEnabled
                // Called after the state write, so the UI flag and the engine's smoothing setting
                // end up matching.
                SoundEngine.setSmoothEnabled(newEnabled)
            }
            3 -> {
                val newEnabled = value as Boolean
                state.value = newEnabled
                SoundEngine.eqEnabled = newEnabled
                // A null virtualizer is skipped, and any exception from enabling it is discarded,
                // so applySmooth still runs.
                runCatching { SoundEngine.virtualizer?.setEnabled(newEnabled) }
                // Runs after eqEnabled is updated, so applySmooth works from the new EQ flag.
                SoundEngine.applySmooth()
            }
            4 -> state.value = value as String
            5 -> state.value = value as String
            6 -> state.value = value as String
            7 -> state.value = value as String
            8 -> state.value = value as Song
            9 -> state.value = value as UpdateInfo
            10 -> {
                val newRunning = value as Boolean
                state.value = newRunning
            }
            11 -> {
                val newValue = value as Float
                state.value = newValue
            }
            12 -> state.value = value as String
            13 -> {
                val newValue = value as Int
                state.value = newValue
            }
            else -> state.value = value as String
        }
    }
}
