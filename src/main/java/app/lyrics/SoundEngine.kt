/*
 * Holds the app's audio effect chain (equalizer, bass boost, loudness enhancer, virtualizer and an
 * optional DynamicsProcessing limiter) and the settings behind it, which are persisted in the
 * "lansafen_sound" preferences. The effect handles are filled in from outside the object. init
 * loads the saved switches, and each set* method changes one setting, pushes it onto whichever
 * effects exist and saves it. Smooth sound is a separate mode that puts fixed levels over the
 * user's tuning and attenuates the limiter input; when no limiter can be built, it lowers the
 * player volume instead. Switching smooth sound off restores the saved preset or custom bands and
 * each effect's own switch.
 */
package app.lyrics

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.media.audiofx.BassBoost
import android.media.audiofx.DynamicsProcessing
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Virtualizer
import android.os.Build
import android.util.Log
import audio.PlayerHolder
import kotlin.math.abs
import kotlin.math.pow

internal object SoundEngine {
    /**
     * The effect handles are public and may be null. Every call below goes through ?. and swallows
     * effect errors, so these methods can run before the effects exist and then only change the
     * stored settings.
     */
    var equalizer: Equalizer? = null
    var bassBoost: BassBoost? = null
    var loudnessEnhancer: LoudnessEnhancer? = null
    var virtualizer: Virtualizer? = null

    /**
     * applyPreset saves only these names as presetName. "Smooth" has a curve in presets but is
     * never saved, and "Custom" is set only by setBandLevel.
     */
    val presetNames = listOf("Lansafen", "Bass+", "Clarity", "Warm", "Flat")

    // Preset curves as (centre frequency in Hz, level in millibels)
    private val presets = mapOf(
        "Lansafen" to listOf(60 to 450, 250 to -200, 500 to -50, 1000 to 50, 3000 to 350, 6000 to 150, 10000 to 200),
        "Bass+" to listOf(40 to 700, 80 to 550, 250 to -250, 500 to -100, 1000 to 0, 3000 to 200, 10000 to 100),
        "Clarity" to listOf(60 to 100, 250 to -150, 1000 to 100, 3000 to 450, 6000 to 300, 12000 to 250),
        "Warm" to listOf(80 to 300, 250 to 150, 500 to 100, 2000 to -50, 4000 to -100, 8000 to -50),
        "Flat" to emptyList<Pair<Int, Int>>(),
        Pair("Smooth", listOf(50 to 250, 90 to 180, 250 to -80, 500 to 0, 1000 to 0, 2000 to -120, 3000 to -180, 4000 to -180, 5000 to -100, 8000 to 40))
    )

    /**
     * Holds either one of presetNames or "Custom". applyPreset finds no curve for "Custom", so
     * setSmoothEnabled restores it from the saved band keys instead.
     */
    @Volatile
    var presetName: String = "Lansafen"
        internal set
    @Volatile
    var eqEnabled: Boolean = true
        internal set
    @Volatile
    var bassEnabled: Boolean = true
        internal set
    @Volatile
    var loudnessEnabled: Boolean = true
        internal set
    @Volatile
    var virtualizerEnabled: Boolean = false
        internal set
    /**
     * BassBoost strength on its 0 to 1000 scale, the range both strength setters clamp to.
     */
    @Volatile
    var bassStrength: Int = 600
        internal set
    /**
     * Loudness enhancer target gain in millibels, clamped to 0..2000; the default of 1000 is +10
     * dB.
     */
    @Volatile
    var loudnessMb: Int = 1000
        internal set
    @Volatile
    var virtualizerStrength: Int = 200
        internal set
    @Volatile
    var smoothEnabled: Boolean = true
        internal set

    /**
     * Extra millibels (0..2000) that are added to the loudness target in normal mode and to the
     * limiter attenuation in smooth sound.
     */
    @Volatile private var gainOffset: Int = 0
        @JvmName("storeGainOffset") set

    /**
     * Player volume chosen by the user, kept in 0.05..1; applyVolume scales it before it reaches
     * the player.
     */
    private var volume: Float = 1.0f
        @JvmName("storeVolume") set

    @Volatile internal var limiterLevel: Int = 0
    /**
     * True only while a DynamicsProcessing limiter was built. It decides whether applyVolume has
     * to compensate with the player volume.
     */
    internal var limiterActive: Boolean = false
    /** The player's audio session, which the limiter attaches to; 0 when there is none. */
    var sessionId = 0

    /** Set while the playback service re-creates the effects on a new session. */
    @Volatile var restoring = false

    private var dynamicsProcessing: DynamicsProcessing? = null
    private var context: Context? = null
    /**
     * When true, the set* methods change a setting without first leaving smooth sound.
     */
    var manualOverride = false

    fun init(ctx: ContextWrapper) {
        context = ctx.applicationContext
        context?.getSharedPreferences("lansafen_sound", Context.MODE_PRIVATE)?.let { prefs ->
            val hasPreset = prefs.contains("preset")
            presetName = prefs.getString("preset", "Lansafen") ?: "Lansafen"
            eqEnabled = prefs.getBoolean("eq", true)
            bassEnabled = prefs.getBoolean("bass", true)
            loudnessEnabled = prefs.getBoolean("loud", true)
            virtualizerEnabled = prefs.getBoolean("virt", false)
            bassStrength = prefs.getInt("bass_str", 600)
            loudnessMb = prefs.getInt("loud_mb", 1000)
            virtualizerStrength = prefs.getInt("virt_str", 200)
            smoothEnabled = prefs.getBoolean("smooth", true)
            // With no "preset" key yet, as on a first start, the defaults are written back at once
            // so later reads find them.
            if (!hasPreset) {
                presetName = "Lansafen"
                eqEnabled = true
                bassEnabled = true
                loudnessEnabled = true
                savePreferences()
            }
        }
    }

    /**
     * Returns null before init, which turns every save and read in this object into a no-op.
     */
    internal fun prefs(): SharedPreferences? = context?.getSharedPreferences("lansafen_sound", Context.MODE_PRIVATE)

    /**
     * Writes every switch and level except "smooth", which setSmoothEnabled stores itself.
     */
    internal fun savePreferences() {
        prefs()?.edit()?.putString("preset", presetName)
            ?.putBoolean("eq", eqEnabled)
            ?.putBoolean("bass", bassEnabled)
            ?.putBoolean("loud", loudnessEnabled)
            ?.putBoolean("virt", virtualizerEnabled)
            ?.putInt("bass_str", bassStrength)
            ?.putInt("loud_mb", loudnessMb)
            ?.putInt("virt_str", virtualizerStrength)
            ?.apply()
        // Custom band levels are saved only from a live equalizer, as keys band_0 through
        // band_(n-1), and not while it holds Smooth sound's curve.
        equalizer?.let { eq ->
            if (presetName == "Custom" && !smoothEnabled) {
                prefs()?.edit()?.apply {
                    // A band whose level can't be read is skipped, which leaves any earlier saved
                    // value for it.
                    for (band in 0 until eq.numberOfBands) try {
                        putInt("band_$band", eq.getBandLevel(band.toShort()).toInt())
                    } catch (_: Throwable) {
                    }
                }?.apply()
            }
        }
    }

    fun restoreCustomBands() {
        if (presetName != "Custom") return
        val eq = equalizer ?: return
        val pref = prefs() ?: return
        // Bands without a saved key keep the level the equalizer already has.
        for (band in 0 until eq.numberOfBands) {
            if (pref.contains("band_$band")) {
                try {
                    eq.setBandLevel(band.toShort(), pref.getInt("band_$band", 0).toShort())
                } catch (_: Throwable) {
                }
            }
        }
    }

    fun applyPreset(name: String) {
        // A chosen preset is the engine's tuning from now on, and is kept for the next start;
        // Smooth sound's own curve and a restore of "Custom" leave the choice as it is.
        if (name in presetNames) {
            presetName = name
            savePreferences()
        }
        // The saved choice above changes even when there is no equalizer; the curve is only put on
        // when one exists.
        val eq = equalizer ?: return
        val bands = presets[name] ?: emptyList()
        // If the level range can't be read, nothing is changed, not even the reset below.
        val range = try {
            eq.bandLevelRange
        } catch (_: Throwable) {
            null
        } ?: return
        val min = range[0]
        val max = range[1]
        // Every band is zeroed first. So "Flat", "Custom" or any unknown name leaves a flat curve,
        // and bands the preset doesn't reach keep no old levels.
        for (band in 0 until eq.numberOfBands) {
            try {
                eq.setBandLevel(band.toShort(), 0.toShort())
            } catch (_: Throwable) {
            }
        }
        if (bands.isEmpty()) return
        for (band in 0 until eq.numberOfBands) {
            val freqHz = (try {
                // getCenterFreq reports milliHertz, and dividing by 1000 gives Hz. A band whose
                // frequency can't be read is skipped.
                eq.getCenterFreq(band.toShort()) / 1000
            } catch (_: Throwable) {
                0
            }).toInt()
            if (freqHz <= 0) continue
            // Use the preset point closest to this band, if it lies within an octave
            val nearest = bands.minByOrNull { abs(it.first - freqHz) } ?: continue
            // Example with Lansafen: a band centred at 230 Hz picks the 250 Hz point (ratio about
            // 1.09) and gets -200 mB. A 25 Hz band's nearest point is 60 Hz, a ratio of 2.4, so
            // that band stays at 0.
            val ratio = nearest.first.toFloat() / freqHz
            if (ratio < 0.5f || ratio > 2.0f) continue
            // Levels outside the device's range are clamped; for example, a 700 mB Bass+ point on
            // a device limited to ±600 mB gets 600.
            val level = nearest.second.coerceIn(min.toInt(), max.toInt()).toShort()
            try {
                eq.setBandLevel(band.toShort(), level)
            } catch (_: Throwable) {
            }
        }
    }

    /** The master switch over every effect, kept as "master" in lansafen_sound; on unless switched off. */
    val masterEnabled: Boolean
        get() = prefs()?.getBoolean("master", true) ?: true

    /** Puts every effect back as its own switch says, smooth sound included. */
    fun enableEffects() {
        // Loudness goes through applyLoudness, so its on state follows the effective target rather
        // than loudnessEnabled alone. Smooth sound then overrides the equalizer, bass and loudness
        // settings made here.
        runCatching { equalizer?.enabled = eqEnabled }
        runCatching { bassBoost?.enabled = bassEnabled }
        runCatching { virtualizer?.enabled = virtualizerEnabled }
        applyLoudness()
        if (smoothEnabled) applySmooth()
    }

    /** Turns every effect off, leaving their switches as they are. */
    fun disableEffects() {
        // The limiter is released as well and is only rebuilt by applySmooth.
        for (effect in listOf(equalizer, bassBoost, loudnessEnhancer, virtualizer)) {
            runCatching { effect?.enabled = false }
        }
        releaseLimiter()
        applyVolume()
    }

    /** Puts the current volume, with any limiter compensation, on the player. */
    fun refreshState() {
        applyVolume()
    }

    // The apply* forms put a stored setting on the current effects without leaving smooth sound or
    // saving, for the playback service's restore.
    fun applyEqEnabled(on: Boolean) {
        eqEnabled = on
        runCatching { equalizer?.enabled = on }
    }

    fun applyBassEnabled(on: Boolean) {
        bassEnabled = on
        runCatching { bassBoost?.enabled = on }
    }

    fun applyBassStrength(value: Int) {
        bassStrength = value.coerceIn(0, 1000)
        runCatching { bassBoost?.setStrength(bassStrength.toShort()) }
    }

    fun applyLoudnessEnabled(on: Boolean) {
        loudnessEnabled = on
        applyLoudness()
    }

    fun applyLoudnessGain(value: Int) {
        loudnessMb = value.coerceIn(0, 2000)
        applyLoudness()
    }

    /**
     * Leaving smooth sound first restores the saved tuning and switches; then only this switch is
     * changed and saved on top of them.
     */
    fun setEqEnabled(on: Boolean) {
        if (smoothEnabled && !manualOverride) {
            setSmoothEnabled(false)
        }
        eqEnabled = on
        try {
            equalizer?.enabled = on
        } catch (_: Throwable) {
        }
        savePreferences()
    }

    fun setBassEnabled(on: Boolean) {
        if (smoothEnabled && !manualOverride) {
            setSmoothEnabled(false)
        }
        bassEnabled = on
        try {
            bassBoost?.enabled = on
        } catch (_: Throwable) {
        }
        savePreferences()
    }

    fun setLoudnessEnabled(on: Boolean) {
        if (smoothEnabled && !manualOverride) {
            setSmoothEnabled(false)
        }
        loudnessEnabled = on
        applyLoudness()
        savePreferences()
    }

    /** The "Widen" switch: the virtualizer on or off, kept for the next start. */
    fun applyVirtualizer(on: Boolean) {
        virtualizerEnabled = on
        runCatching {
            virtualizer?.setStrength(virtualizerStrength.toShort())
            virtualizer?.enabled = on
        }
        savePreferences()
    }

    /** One band dragged by hand: the tuning becomes "Custom", and its bands are saved. */
    fun setBandLevel(band: Int, level: Float) {
        // The level is in millibels and the Float is truncated toward zero. presetName becomes
        // "Custom" even when no equalizer exists.
        runCatching { equalizer?.setBandLevel(band.toShort(), level.toInt().toShort()) }
        presetName = "Custom"
        savePreferences()
    }

    fun setBassStrength(value: Int) {
        if (smoothEnabled && !manualOverride) {
            setSmoothEnabled(false)
        }
        bassStrength = value.coerceIn(0, 1000)
        try {
            bassBoost?.setStrength(bassStrength.toShort())
        } catch (_: Throwable) {
        }
        savePreferences()
    }

    fun setLoudnessMb(value: Int) {
        if (smoothEnabled && !manualOverride) {
            setSmoothEnabled(false)
        }
        loudnessMb = value.coerceIn(0, 2000)
        applyLoudness()
        savePreferences()
    }

    fun setSmoothEnabled(on: Boolean) {
        // Written straight to preferences here, because savePreferences does not store this flag.
        smoothEnabled = on
        prefs()?.edit()?.putBoolean("smooth", on)?.apply()
        if (on) {
            applySmooth()
        } else {
            releaseLimiter()
            limiterActive = false
            limiterLevel = 0
            // Custom bands come back from their saved keys; any other name brings back its preset
            // curve.
            if (presetName == "Custom") restoreCustomBands() else applyPreset(presetName)
            try {
                equalizer?.enabled = eqEnabled
            } catch (_: Throwable) {
            }
            try {
                bassBoost?.enabled = bassEnabled
                bassBoost?.setStrength(bassStrength.toShort())
            } catch (_: Throwable) {
            }
            applyLoudness()
            applyVolume()
        }
        applyVolume()
    }

    fun setGainOffset(value: Int) {
        gainOffset = value.coerceIn(0, 2000)
        if (smoothEnabled) {
            // In smooth sound the enhancer stays at its fixed 200 mB and the offset goes into the
            // limiter attenuation instead. An existing limiter gets the new input gain, but none
            // is built here.
            val target = 200
            // Limiter input attenuation in millibels
            val excess = ((220.coerceIn(0, 1000) * 600) / 1000).coerceAtLeast(0) + 450 + gainOffset.coerceAtLeast(0)
            limiterLevel = if (excess > 0) (excess + 100).coerceAtLeast(0) else 0
            try {
                loudnessEnhancer?.setTargetGain(target)
                loudnessEnhancer?.enabled = true
            } catch (_: Throwable) {
            }
            dynamicsProcessing?.let {
                try {
                    it.setInputGainAllChannelsTo(-limiterLevel / 100.0f)
                } catch (_: Throwable) {
                }
            }
            applyVolume()
        } else {
            applyLoudness()
        }
    }

    fun setVolume(v: Float) {
        // The 0.05 floor keeps this path from silencing the player.
        volume = v.coerceIn(0.05f, 1.0f)
        if (smoothEnabled) {
            // Limiter input attenuation in millibels
            val excess = ((220.coerceIn(0, 1000) * 600) / 1000).coerceAtLeast(0) + 450 + gainOffset.coerceAtLeast(0)
            limiterLevel = if (excess > 0) (excess + 100).coerceAtLeast(0) else 0
            dynamicsProcessing?.let {
                try {
                    it.setInputGainAllChannelsTo(-limiterLevel / 100.0f)
                } catch (_: Throwable) {
                }
            }
        }
        applyVolume()
    }

    private fun applyLoudness() {
        // Example: with loudness switched off and gainOffset 300, the target is 300 mB and the
        // enhancer stays on. The sum is capped at 4000.
        val effective = ((if (loudnessEnabled) loudnessMb else 0) + gainOffset).coerceIn(0, 4000)
        try {
            loudnessEnhancer?.setTargetGain(effective)
            loudnessEnhancer?.enabled = effective > 0
        } catch (_: Throwable) {
        }
    }

    internal fun applyVolume() {
        // Without an active limiter, compensate the smooth boost by lowering the player volume
        val limiterDb = if (smoothEnabled && !limiterActive) limiterLevel else 0
        // With limiterLevel 682 the factor is 10^(-6.82/20) ≈ 0.456, so a volume of 1.0 reaches
        // the player as about 0.46. The factor's own 0.05 floor and the final clamp keep the sound
        // audible.
        val effective = volume.coerceIn(0.05f, 1.0f) * (if (limiterDb > 0) 10.0.pow(-(limiterDb / 100.0) / 20.0).toFloat().coerceIn(0.05f, 1.0f) else 1.0f)
        PlayerHolder.player?.volume = effective.coerceIn(0.05f, 1.0f)
    }

    private fun applySmooth() {
        // "Smooth" is not in presetNames, so the saved preset choice stays for when smooth sound
        // is left.
        applyPreset("Smooth")
        try {
            equalizer?.enabled = true
        } catch (_: Throwable) {
        }
        try {
            bassBoost?.enabled = true
            bassBoost?.setStrength(220.toShort())
        } catch (_: Throwable) {
        }
        try {
            loudnessEnhancer?.enabled = true
            loudnessEnhancer?.setTargetGain(200)
        } catch (_: Throwable) {
        }
        // Limiter input attenuation in millibels
        val excess = ((220.coerceIn(0, 1000) * 600) / 1000).coerceAtLeast(0) + 450 + gainOffset.coerceAtLeast(0)
        limiterLevel = if (excess > 0) (excess + 100).coerceAtLeast(0) else 0
        // Any earlier limiter is released before a new one is built, so at most one is attached
        // through this object.
        releaseLimiter()
        // DynamicsProcessing needs API 28 and a nonzero session from sessionId. Otherwise
        // limiterActive stays false from releaseLimiter and applyVolume lowers the player volume
        // instead.
        if (Build.VERSION.SDK_INT >= 28 && sessionId != 0) {
            val gainDb = -limiterLevel / 100.0f
            var dp: DynamicsProcessing? = null
            // Try a stereo limiter first, then fall back to mono
            for (channels in intArrayOf(2, 1)) {
                val candidate = try {
                    // Builder arguments are the variant and channel count, then pre-EQ, multiband
                    // compressor and post-EQ, each unused with zero bands, and finally the limiter
                    // stage in use.
                    val builder = DynamicsProcessing.Config.Builder(
                        DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION,
                        channels,
                        false,
                        0,
                        false,
                        0,
                        false,
                        0,
                        true
                    )
                    builder.setInputGainAllChannelsTo(gainDb)
                    DynamicsProcessing(0, sessionId, builder.build()).apply {
                        // Limiter in use and enabled, with link group 0, 1 ms attack, 60 ms
                        // release, a 10:1 ratio, a -1 dB threshold and 0 dB post gain.
                        setLimiterAllChannelsTo(DynamicsProcessing.Limiter(true, true, 0, 1f, 60f, 10f, -1f, 0f))
                        enabled = true
                    }
                } catch (e: Throwable) {
                    Log.w("SoundEngine", "limiter ($channels ch) unsupported", e)
                    null
                }
                if (candidate != null) {
                    dp = candidate
                    break
                }
            }
            // limiterActive is false when neither channel count worked, and applyVolume then
            // lowers the player volume instead.
            dynamicsProcessing = dp
            limiterActive = dp != null
        }
        applyVolume()
    }

    internal fun releaseLimiter() {
        try {
            // Release errors are ignored, and the handle and flag are cleared either way.
            dynamicsProcessing?.release()
        } catch (_: Exception) {
        }
        dynamicsProcessing = null
        limiterActive = false
    }

    fun release() {
        // The stored settings remain, but the effects must be assigned again before anything here
        // reaches the audio.
        for (effect in listOf(equalizer, bassBoost, loudnessEnhancer, virtualizer)) {
            try {
                effect?.release()
            } catch (_: Exception) {
            }
        }
        equalizer = null
        bassBoost = null
        loudnessEnhancer = null
        virtualizer = null
        releaseLimiter()
        PlayerHolder.detachDelay = null
    }
}
