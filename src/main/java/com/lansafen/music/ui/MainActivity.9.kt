package com.lansafen.music.ui

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import audio.PlaybackEngine
import app.lyrics.SoundEngine
import kotlinx.coroutines.launch
import screens.AppAudioState
import app.actions.AppTheme
import screens.chipRowModifier

class MainActivity : ComponentActivity() {

    // ------------------------------------------------------------------------------------------------
    // ---- GLOBAL AUDIO STATE ----
    // ------------------------------------------------------------------------------------------------
    val audioState = AppAudioState(0)

    lateinit var importLauncher: ImportLauncher

    @Composable
    fun renderAudioSettings() {
        // Reading the player makes sure the playback engine is loaded.
        if (SoundEngine.currentEq == null) {
            PlaybackEngine.player
        }

        Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
            Text("Sound", color = AppTheme.textColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(
                "Tuned for punchy bass and clear vocals on phone speakers/headphones.",
                color = AppTheme.textColor.copy(alpha = 0.65f),
                fontSize = 12.sp
            )
            Spacer(Modifier.height(8.dp))

            // Bumped when the tuning changes so the band sliders below are rebuilt.
            val eqVersion = remember { mutableIntStateOf(0) }
            val smooth = remember { mutableStateOf(SoundEngine.applySmooth()) }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("Smooth sound", color = AppTheme.textColor, fontWeight = FontWeight.Medium)
                    Text(
                        "Headroom and a limiter so full volume stays smooth. Turn off for the punchier presets.",
                        color = AppTheme.textColor.copy(alpha = 0.6f),
                        fontSize = 11.sp
                    )
                }
                Switch(checked = smooth.value, onCheckedChange = {
                    smooth.value = it
                    eqVersion.intValue++
                })
            }
            Spacer(Modifier.height(10.dp))

            // ---- Playback ----
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            Text("Playback", color = AppTheme.textColor.copy(alpha = 0.7f), fontSize = 12.sp)
            // Playback speed.
            val speed = remember { mutableFloatStateOf(audioState.playbackSpeed.floatValue) }
            Row(
                Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f).forEach { s ->
                    val sel = kotlin.math.abs(speed.floatValue - s) < 0.05f
                    FilterChip(
                        selected = sel,
                        onClick = {
                            speed.floatValue = s
                            audioState.playbackSpeed.floatValue = s
                            PlaybackEngine.setSpeed(context, s)
                        },
                        label = { Text("${s}x") }
                    )
                }
            }
            // Gapless.
            val gapless = remember { mutableStateOf(PlaybackEngine.isGapless()) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("Gapless", color = AppTheme.textColor)
                    Text(
                        "Songs play straight through. Off adds a short pause.",
                        color = AppTheme.textColor.copy(alpha = 0.55f),
                        fontSize = 11.sp
                    )
                }
                Switch(checked = gapless.value, onCheckedChange = {
                    gapless.value = it
                    PlaybackEngine.setGapless(context, it)
                })
            }
            // ReplayGain mode (default off).
            val rg = remember {
                // The chip starts from the stored "replay" value, and a missing value means "off".
                // A stored value other than the three modes leaves no chip selected.
                val mode = context.getSharedPreferences("lansafen_playback", Context.MODE_PRIVATE)
                    .getString("replay", "off")
                mutableStateOf(mode ?: "off")
            }
            Text("ReplayGain", color = AppTheme.textColor.copy(alpha = 0.7f), fontSize = 12.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                listOf("off" to "Off", "track" to "Track", "album" to "Album").forEach { (mode, label) ->
                    val sel = rg.value == mode
                    FilterChip(
                        selected = sel,
                        onClick = {
                            rg.value = mode
                            scope.launch { PlaybackEngine.setReplayGain(context, mode) }
                        },
                        label = { Text(label) }
                    )
                }
            }
            Text(
                "Uses the gain tag when the file has one.",
                color = AppTheme.textColor.copy(alpha = 0.55f),
                fontSize = 11.sp
            )
            Spacer(Modifier.height(8.dp))
            // ---- End Playback ----

            // Sound-tuning preset.
            val presets = remember { mutableStateOf(SoundEngine.presetName()) }
            Text("Presets", color = AppTheme.textColor.copy(alpha = 0.7f), fontSize = 12.sp)
            Row(chipRowModifier(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                SoundEngine.presetNames().forEach { name ->
                    val sel = presets.value == name
                    FilterChip(
                        selected = sel,
                        onClick = {
                            presets.value = name
                            SoundEngine.applyPreset(name)
                            eqVersion.intValue++
                        },
                        label = { Text(name) }
                    )
                }
                // The "Custom" state is set by the bass toggle and by dragging a band. This chip
                // only shows that state, so tapping it does nothing.
                if (presets.value == "Custom") {
                    // Reflects your own EQ, not a one-tap preset.
                    FilterChip(selected = true, onClick = {}, label = { Text("Your EQ") })
                }
            }
            Spacer(Modifier.height(8.dp))

            // EQ master toggle; also enables the band sliders below.
            val eqOn = remember { mutableStateOf(SoundEngine.getEqEnabled()) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Equalizer", Modifier.weight(1f), color = AppTheme.textColor)
                Switch(checked = eqOn.value, onCheckedChange = { on ->
                    eqOn.value = on
                    SoundEngine.setEqEnabled(on)
                    eqVersion.intValue++
                })
            }

            // Independent bass + loudness layers: toggleable and tunable. The sliders disable when off.
            val bassOn = remember { mutableStateOf(SoundEngine.getBassEnabled()) }
            val bassSt = remember { mutableFloatStateOf(SoundEngine.getBassStrength()) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Bass boost", Modifier.weight(1f), color = AppTheme.textColor)
                Switch(checked = bassOn.value, onCheckedChange = {
                    bassOn.value = it
                    SoundEngine.setBassEnabled(it)
                    presets.value = "Custom"
                })
            }
            // The slider is removed rather than disabled when bass is off, so enabled is always
            // true while it is shown.
            if (bassOn.value) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Amount", Modifier.width(64.dp), color = AppTheme.textColor, fontSize = 12.sp)
                    Slider(
                        value = bassSt.floatValue,
                        onValueChange = {
                            bassSt.floatValue = it
                            SoundEngine.setBassStrength(it)
                        },
                        enabled = bassOn.value,
                        valueRange = 0f..1000f
                    )
                }
            }
            val loud_on = remember { mutableStateOf(SoundEngine.getLoudnessEnabled()) }
            val loudSt = remember { mutableFloatStateOf(SoundEngine.getLoudnessMb()) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Loudness / clarity", Modifier.weight(1f), color = AppTheme.textColor)
                Switch(checked = loud_on.value, onCheckedChange = {
                    loud_on.value = it
                    SoundEngine.setLoudnessEnabled(it)
                })
            }
            if (loud_on.value) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Gain", Modifier.width(64.dp), color = AppTheme.textColor, fontSize = 12.sp)
                    Slider(
                        value = loudSt.floatValue,
                        onValueChange = {
                            loudSt.floatValue = it
                            SoundEngine.setLoudnessMb(it)
                        },
                        enabled = loud_on.value,
                        valueRange = 0f..2000f
                    )
                }
            }

            // Virtualizer (stereo widen).
            val virt = remember { mutableStateOf(SoundEngine.getVirtualizerEnabled()) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Widen (speakers)", Modifier.weight(1f), color = AppTheme.textColor)
                Switch(
                    checked = virt.value,
                    onCheckedChange = { checked ->
                        virt.value = checked
                        SoundEngine.applyVirtualizer(checked)
                    }
                )
            }

            // Custom tuning sliders (the EQ).
            Spacer(Modifier.height(8.dp))
            // This falls back to building an equalizer when none is current. A null result means
            // the device has no equalizer, so only the notice below is shown.
            val eq = SoundEngine.currentEq ?: PlaybackEngine.buildEq()
            if (eq == null) {
                Text("Equalizer isn't available on this device.", color = AppTheme.textColor)
            } else {
                // Rebuild the band sliders when the preset or the tuning changes.
                key(presets.value, eqVersion.intValue) {
                    // If the range can't be read, no band sliders are drawn at all. Otherwise
                    // range[0] and range[1] become the slider bounds.
                    val range = runCatching { eq.bandLevelRange }.getOrNull()
                    if (range != null) {
                        for (band in 0 until eq.numberOfBands) {
                            // This is remembered inside key(), so the level is read from the
                            // equalizer only when the preset or eqVersion changes. At all other
                            // times the slider shows its own state rather than a fresh read.
                            val level = remember {
                                mutableFloatStateOf(
                                    runCatching { eq.getBandLevel(band.toShort()).toFloat() }.getOrDefault(0f)
                                )
                            }
                            // The centre frequency is divided by 1000 here, and the label divides
                            // by 1000 again once the result reaches 1000. Both use integer
                            // division, so 14000000 becomes 14000 and shows as "14k", 60000
                            // becomes 60 and shows as "60", and 1500000 becomes 1500 and shows as
                            // "1k". If the read throws, the label shows "0".
                            val freqKhz = runCatching { eq.getCenterFreq(band.toShort()) / 1000 }.getOrDefault(0)
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    if (freqKhz >= 1000) "${freqKhz / 1000}k" else freqKhz.toString(),
                                    Modifier.width(48.dp),
                                    color = AppTheme.textColor,
                                    fontSize = 12.sp
                                )
                                Slider(
                                    value = level.floatValue,
                                    onValueChange = {
                                        level.floatValue = it
                                        SoundEngine.setBandLevel(band, it)
                                        presets.value = "Custom"
                                    },
                                    enabled = eqOn.value,
                                    valueRange = range[0].toFloat()..range[1].toFloat()
                                )
                            }
                        }
                    }
                }
            }

            Spacer(Modifier.height(24.dp))
        }
    }
}
