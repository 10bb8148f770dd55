package app.actions

import androidx.compose.runtime.MutableState
import app.data.TrackMeta
import app.lyrics.SoundEngine

class SettingsLambda(
    val state1: MutableState<Any?>,
    val stateB: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        // state1 and stateB hold different values per kind: a switch and a preset name, or start
        // and stop time text.
        val paused = stateB
        val bass = state1
        when (kind) {
            1 -> {
                val isEnabled = arg as Boolean
                bass.value = isEnabled
                SoundEngine.setBassEnabled(isEnabled)
                // Turning bass on moves a "Flat" preset to "Custom". Turning it off leaves the
                // preset unchanged.
                if (isEnabled && paused.value == "Flat") {
                    paused.value = "Custom"
                }
            }
            else -> {
                val copy = arg as TrackMeta
                val startMs = parseDuration(bass.value as String)
                val stopMs = parseDuration(paused.value as String)
                // Only this branch returns a value. It is a copy with both markers replaced.
                return copy.copy(
                    startMs = startMs,
                    stopMs = stopMs
                )
            }
        }
        return Unit
    }
}
