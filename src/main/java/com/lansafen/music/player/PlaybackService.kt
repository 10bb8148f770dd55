/*
 * Runs the media3 session that hosts playback. onCreate builds an ExoPlayer, publishes it through
 * PlayerHolder, rebuilds the audio effects on its audio session from SoundEngine's settings, then
 * wraps it in a MediaSession. Widget intents reach onStartCommand and act on PlayerHolder's
 * player. Play counting runs on the main handler, where the media-id fields stop one item from
 * being scheduled or counted twice.
 */
package com.lansafen.music.player

import android.app.PendingIntent
import android.content.Intent
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Virtualizer
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import audio.SongEndTask
import app.lyrics.PlaybackStateListener
import audio.PlayerHolder
import app.lyrics.SoundEngine
import com.lansafen.music.ui.MainActivity
import history.RecordPlayTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import app.library.PlayWindow
import tasks.PlayWindowTask
import widget.WidgetRenderer

class PlaybackService : MediaSessionService() {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Null until onCreate ends and again after onDestroy, so onGetSession hands controllers null
     * in those windows.
     */
    var session: MediaSession? = null
    /**
     * Main-looper handler: recordPlayTask and playWindowTask run on the main thread, which also
     * built the player.
     */
    val handler = Handler(Looper.getMainLooper())
    var playWindow: PlayWindow? = null
    var artJob: Job? = null
    var resumeJob: Job? = null
    val artRequested = HashSet<String>()

    // The current item's media id, the one waiting to count as played, and the one counted.
    var currentMediaId: String? = null
    var scheduledMediaId: String? = null
    var recordedMediaId: String? = null

    /**
     * One shared Runnable: removing it from the handler cancels whichever record is pending, and
     * its mediaId is rewritten on each schedule.
     */
    val recordPlayTask = RecordPlayTask(this)
    val songEndTask = SongEndTask(0)
    val playWindowTask = PlayWindowTask(this, 3)

    companion object {
        /** Remembers the current item once it has kept playing for 15 s. */
        @JvmStatic
        fun schedulePlayRecord(service: PlaybackService, player: ExoPlayer) {
            // Null when there is no current item, which skips scheduling.
            val urlToSave = player.currentMediaItem?.mediaId
            if (urlToSave != null && player.isPlaying &&
                service.recordedMediaId != urlToSave && service.scheduledMediaId != urlToSave
            ) {
                // At most one record is pending. Example: A is scheduled, the user skips to B
                // after 5 s; A's task is removed and B's 15 s start, so that wait does not count
                // A.
                service.handler.removeCallbacks(service.recordPlayTask)
                // Set before posting, so later calls for the same item during the wait return
                // early instead of restarting the 15 s.
                service.scheduledMediaId = urlToSave
                service.recordPlayTask.mediaId = urlToSave
                service.handler.postDelayed(service.recordPlayTask, 15000L)
            }
        }
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = session

    override fun onCreate() {
        super.onCreate()
        SoundEngine.init(this)
        // Read before the player exists; gapless is on when the setting was never saved.
        PlayerHolder.gapless = getSharedPreferences("lansafen_playback", MODE_PRIVATE)
            .getBoolean("gapless", true)

        // Short start-up buffers, 20 s back buffer.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                /* minBufferMs = */ 15_000,
                /* maxBufferMs = */ 60_000,
                /* bufferForPlaybackMs = */ 1_000,
                /* bufferForPlaybackAfterRebufferMs = */ 2_000
            )
            .setBackBuffer(20_000, false)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()

        // The player handles audio focus itself, pauses when output becomes noisy such as a
        // headset being unplugged, and holds a CPU wake lock while playing.
        val player = ExoPlayer.Builder(this)
            .setLoadControl(loadControl)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build(),
                /* handleAudioFocus = */ true
            )
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_LOCAL)
            .setSeekBackIncrementMs(10_000)
            .setSeekForwardIncrementMs(10_000)
            .build()
        // Clamped to 0.5..2.0: a stored 3.0 plays at 2.0, a stored 0.2 at 0.5; nothing stored
        // means 1.0.
        val savedSpeed = getSharedPreferences("lansafen_playback", MODE_PRIVATE)
            .getFloat("speed", 1.0f).coerceIn(0.5f, 2.0f)
        if (savedSpeed != 1f) player.setPlaybackSpeed(savedSpeed)

        player.addListener(PlaybackStateListener(this, player))
        PlayerHolder.player = player
        PlayerHolder.notifyPlayerReady()

        // Media3 makes the player's audio session on a background thread, so it may not exist yet:
        // the player gets one here for the effects below.
        player.audioSessionId = Util.generateAudioSessionIdV21(this)
        // Re-create the audio effects on the player's session and restore their settings.
        val sessionId = player.audioSessionId
        // 0 is C.AUDIO_SESSION_ID_UNSET; then no effects are rebuilt, though refreshState still
        // runs.
        if (sessionId != 0) {
            SoundEngine.sessionId = sessionId
            // Stays true for the whole rebuild; the finally block clears it even if a step throws.
            SoundEngine.restoring = true
            try {
                val preset = SoundEngine.presetName
                val eqEnabled = SoundEngine.eqEnabled
                val bassEnabled = SoundEngine.bassEnabled
                val loudnessEnabled = SoundEngine.loudnessEnabled
                val virtualizerEnabled = SoundEngine.virtualizerEnabled
                // Levels of an equalizer left from an earlier session: with 5 bands the range 0..4
                // is read; any failure yields null.
                val bandLevels: List<Short>? = SoundEngine.equalizer?.let { eq ->
                    runCatching {
                        (0..eq.numberOfBands - 1).map { eq.getBandLevel(it.toShort()) }
                    }.getOrNull()
                }
                // The old effects are released before new ones attach to this session id, after
                // their settings were read above.
                SoundEngine.release()
                // Each effect is created disabled at priority 0; a constructor that throws on this
                // device leaves that effect null.
                SoundEngine.equalizer = try {
                    Equalizer(0, sessionId).also { it.setEnabled(false) }
                } catch (t: Throwable) {
                    Log.w("SoundEngine", "Equalizer unsupported", t)
                    null
                }
                SoundEngine.bassBoost = try {
                    BassBoost(0, sessionId).also { it.setEnabled(false) }
                } catch (t: Throwable) {
                    Log.w("SoundEngine", "BassBoost unsupported", t)
                    null
                }
                SoundEngine.loudnessEnhancer = try {
                    LoudnessEnhancer(sessionId).also { it.setEnabled(false) }
                } catch (t: Throwable) {
                    Log.w("SoundEngine", "LoudnessEnhancer unsupported", t)
                    null
                }
                SoundEngine.virtualizer = try {
                    Virtualizer(0, sessionId).also { it.setEnabled(false) }
                } catch (t: Throwable) {
                    Log.w("SoundEngine", "Virtualizer unsupported", t)
                    null
                }
                PlayerHolder.equalizer = SoundEngine.equalizer
                // Custom with captured levels puts them back on the new equalizer; Custom without
                // them, also when reading them failed, uses restoreCustomBands; any other preset
                // goes to applyPreset.
                if (preset == "Custom" && bandLevels != null) {
                    SoundEngine.equalizer?.let { eq ->
                        bandLevels.forEachIndexed { index, level ->
                            if (index < eq.numberOfBands) {
                                // Only indices the new equalizer has are set, e.g. 5 captured
                                // levels on a 3-band equalizer set bands 0..2; a rejected level
                                // does not stop the rest.
                                runCatching { eq.setBandLevel(index.toShort(), level) }
                            }
                        }
                    }
                } else if (preset == "Custom") {
                    // No equalizer lived before this one (a new process): the saved bands come back.
                    SoundEngine.restoreCustomBands()
                } else {
                    SoundEngine.applyPreset(preset)
                }
                SoundEngine.applyEqEnabled(eqEnabled)
                SoundEngine.applyBassEnabled(bassEnabled)
                SoundEngine.applyBassStrength(SoundEngine.bassStrength)
                SoundEngine.applyLoudnessEnabled(loudnessEnabled)
                SoundEngine.applyLoudnessGain(SoundEngine.loudnessMb)
                SoundEngine.virtualizerEnabled = virtualizerEnabled
                runCatching { SoundEngine.virtualizer?.setEnabled(virtualizerEnabled) }
                SoundEngine.savePreferences()
                // Virtualizer strength runs 0..1000, so e.g. 1500 becomes 1000 and fits the Short
                // cast below.
                SoundEngine.virtualizerStrength = SoundEngine.virtualizerStrength.coerceIn(0, 1000)
                runCatching { SoundEngine.virtualizer?.setStrength(SoundEngine.virtualizerStrength.toShort()) }
                SoundEngine.savePreferences()
                if (SoundEngine.masterEnabled) {
                    SoundEngine.enableEffects()
                } else {
                    SoundEngine.disableEffects()
                }
            } finally {
                SoundEngine.restoring = false
            }
        }
        SoundEngine.refreshState()
        // First play-window run on the next main-loop pass; onDestroy removes it if still queued.
        handler.post(playWindowTask)

        val launchIntent = Intent(this, MainActivity::class.java)
        // Opens MainActivity from the session; a mutability flag is required from Android 12, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with request code 0.
        val sessionActivity = PendingIntent.getActivity(
            this,
            /* requestCode = */ 0,
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // Built last, after the player and effects are ready; until then onGetSession returns
        // null.
        session = MediaSession.Builder(this, player)
            .setSessionActivity(sessionActivity)
            .build()
    }

    override fun onDestroy() {
        // Drops the pending play-record and play-window tasks before the player goes away.
        handler.removeCallbacksAndMessages(null)
        artJob?.cancel()
        resumeJob?.cancel()
        // session.player is the ExoPlayer built in onCreate; it is released before the session.
        session?.run {
            player.release()
            release()
        }
        session = null
        PlayerHolder.player = null
        SoundEngine.release()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // The player may still be null before the service has finished starting.
        val player = PlayerHolder.player

        // An unknown or null action does nothing here; the widget is still redrawn below.
        when (intent?.action) {
            "com.lansafen.music.widget.TOGGLE" -> if (player != null) {
                if (player.isPlaying) {
                    player.pause()
                } else {
                    // From STATE_IDLE, before any prepare or after an error, play alone loads
                    // nothing, so prepare runs first.
                    if (player.playbackState == Player.STATE_IDLE || player.playbackState == Player.STATE_ENDED) {
                        player.prepare()
                    }
                    player.play()
                }
            }
            "com.lansafen.music.widget.NEXT" -> PlayerHolder.onNext?.invoke() ?: player?.seekToNext()
            "com.lansafen.music.widget.PREV" -> player?.seekToPrevious()
        }

        WidgetRenderer.update(this)
        // START_STICKY: a restarted service gets a null intent, which hits no branch and only
        // refreshes the widget.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        val player = session?.player

        // Keep running only while playback is requested and the queue is not empty.
        if (player == null || !player.playWhenReady || player.mediaItemCount == 0) {
            // Stops when swiped away while paused, without a session or with an empty queue;
            // otherwise playback goes on in the background.
            stopSelf()
        }
    }
}
