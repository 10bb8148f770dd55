/*
 * Acts as a one-argument function whose work is chosen by kind, and it always returns Unit. Kind 0
 * adds one EntryListItem per entry of the owner EntryList to a LazyListScope. Kind 1 applies a
 * Float slider value to one equalizer band and marks the preset Custom. Any other kind prunes a
 * tracked-value table held in callback, using band as the token.
 */
package app.actions

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.lyrics.EntryList
import app.lyrics.SoundEngine

class EqualizerBandAction(
    val owner: Any?,
    val band: Int,
    val callback: Any?,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Builds the band-slider variant: kind is fixed to 1, so invoke must then receive a Float.
     */
    constructor(band: Int, owner: MutableFloatState, callback: MutableState<String>) : this(owner, band, callback, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = arg1 as LazyListScope
                val entries = (owner as EntryList).entries
                val player = callback as R2.w_2
                scope.items(entries) { entry -> EntryListItem(entry, band, player) }
            }

            1 -> {
                val value = arg1 as Float
                (owner as MutableFloatState).floatValue = value
                SoundEngine.presetNames
                val bandId = band.toShort()
                // The float is truncated toward zero before narrowing, so 150.7f becomes level
                // 150.
                val level = value.toInt().toShort()

                // A manual band change turns smoothing off unless manualOverride is set.
                if (SoundEngine.smoothEnabled && !SoundEngine.manualOverride) {
                    SoundEngine.setSmoothEnabled(false)
                }

                // A failing setBandLevel is swallowed, and a null equalizer skips the call; the
                // preset and callback updates below still run.
                runCatching {
                    SoundEngine.equalizer?.setBandLevel(bandId, level)
                }
                if (SoundEngine.presetName != "Custom") {
                    SoundEngine.presetName = "Custom"
                    SoundEngine.savePreferences()
                }
                SoundEngine.savePreferences()
                (callback as MutableState<String>).value = "Custom"
            }

            else -> {
                val composition = arg1 as O.t_2
                val scope = owner as O.t0_2
                val token = band
                // Pruning runs only when scope.e equals band.
                if (scope.e == token) {
                    val tracked = callback as q.w_2
                    // Drops the tracked values that this scope no longer reads under the current token.
                    if (tracked == scope.f && composition is O.x_2) {
                        val metadata = tracked.a
                        // Each long packs eight one-byte slot markers; a size of 3 gives lastIndex
                        // 1, so words 0 and 1 are scanned.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var word = metadata[i]
                                // A word is skipped only when every byte has its high bit set and
                                // its low bit clear, so none of its bytes is below 0x80.
                                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // Words before lastIndex give 8 cells; at i = lastIndex,
                                    // (0).inv() ushr 31 is 1, so that word gives 7 cells and the
                                    // scan then stops.
                                    val cells = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (cell in 0 until cells) {
                                        // Only a low byte below 0x80 marks a filled slot; for
                                        // example, i = 1 and cell = 2 address slot 10.
                                        if ((word and 0xffL) < 0x80L) {
                                            val slot = (i shl 3) + cell
                                            val instance = tracked.b[slot]
                                            // Entries whose stored token differs from band are
                                            // removed.
                                            val remove = tracked.c[slot] != token
                                            if (remove) {
                                                a.a_2.Z(composition.w, instance, scope)
                                                if (instance is O.G_2) {
                                                    if (!composition.w.c(instance)) {
                                                        a.a_2.a0(composition.z, instance)
                                                    }
                                                    scope.g?.i(instance)
                                                }
                                            }
                                            if (remove) {
                                                tracked.e(slot)
                                            }
                                        }
                                        word = word shr 8
                                    }
                                    if (cells != 8) {
                                        break
                                    }
                                }
                                if (i == lastIndex) {
                                    break
                                }
                                i++
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
