package com.lansafen.music

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import androidx.room.Room
import app.lyrics.SoundEngine
import app.cloud.CloudSync
import com.lansafen.music.data.AppDb
import com.yausername.ffmpeg.FFmpeg
import com.yausername.youtubedl_android.YoutubeDL
import core.AppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import startup.NotificationChannels

open class App : Application() {
    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: App

        /** Downloads the worker counts as already done when it shows a batch's progress. */
        @Volatile var sessionDoneCount = 0
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val database: AppDb by lazy {
        // Checked again under the lock so only one Room instance is built, even when
        // AppDb.INSTANCE was filled elsewhere first.
        AppDb.INSTANCE ?: synchronized(AppDb) {
            AppDb.INSTANCE ?: Room.databaseBuilder(this, AppDb::class.java, "lansafen.db")
                .addCallback(AppDb.callback)
                .addMigrations(AppDb.migration1To2, AppDb.migration2To3, AppDb.migration3To4)
                .build()
                .also { AppDb.INSTANCE = it }
        }
    }
    val prefs: SharedPreferences by lazy { getSharedPreferences("lansafen", Context.MODE_PRIVATE) }

    /** Set once yt-dlp and FFmpeg have been initialised. */
    @Volatile var engineReady = false

    /** Initialises yt-dlp and FFmpeg once; returns false if that fails. */
    @Synchronized fun initEngine(): Boolean {
        if (engineReady) return true
        return try {
            YoutubeDL.getInstance().init(this)
            FFmpeg.getInstance().init(this)
            engineReady = true
            true
        } catch (t: Throwable) {
            Log.e("Lansafen", "engine init failed", t)
            false
        }
    }

    /**
     * Updates yt-dlp at most once every three days unless [force] is set.
     * Returns "status: version" on success, null when skipped or when every channel failed.
     */
    @Synchronized
    fun updateYtDlp(force: Boolean): String? {
        val now = System.currentTimeMillis()
        val last = prefs.getLong("ytdlp_updated_at", 0L)
        // 3 * 24 * 3600_000 ms = 259,200,000 ms, three days. A stored 0 means never updated, so
        // that call always goes ahead.
        if (!force && last != 0L && now - last < 3 * 24 * 3600_000L) return null
        if (!initEngine()) return null
        // Nightly first; stable is tried only when the nightly update fails.
        val channels = arrayOf(
            YoutubeDL.UpdateChannel.NIGHTLY,
            YoutubeDL.UpdateChannel.STABLE,
        )
        for (channel in channels) {
            try {
                val status = YoutubeDL.getInstance().updateYoutubeDL(this, channel)
                // The stamp is written only after a successful update, so a failed run is tried
                // again on the next call.
                prefs.edit().putLong("ytdlp_updated_at", System.currentTimeMillis()).apply()
                // A null status prints as "null" in this template.
                return "${status?.name}: ${YoutubeDL.getInstance().version(this) ?: ""}"
            } catch (t: Throwable) {
                Log.w("Lansafen", "yt-dlp update via $channel failed", t)
            }
        }
        return null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        SoundEngine.init(this)
        // Notification channels exist only on API 26 and later.
        if (Build.VERSION.SDK_INT >= 26) {
            val mgr = getSystemService(NotificationManager::class.java)
            NotificationChannels.prepare()
            mgr.createNotificationChannel(NotificationChannels.playback())
        }
        // Cloud start-up is best effort: a failure is only logged.
        runCatching { AppScope.get().scope.launch { CloudSync.register() } }
            .onFailure { Log.e("Lansafen", "cloud init failed", it) }
        // Bootstrap runs on IO so onCreate returns without waiting for it.
        scope.launch(Dispatchers.IO) {
            bootstrap(this@App)
        }
    }
}
