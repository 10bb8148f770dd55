package com.lansafen.music

import android.Manifest
import android.app.Activity
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import android.app.Application
import android.media.MediaMetadataRetriever
import android.os.Environment
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.media3.session.MediaSessionService
import androidx.startup.AppInitializer
import com.lansafen.music.data.AppDb
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import androidx.test.core.app.ApplicationProvider
import com.lansafen.music.player.PlaybackService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * What Android does and Robolectric leaves out: a bindService to the session service reaches the
 * created service's binder, as the system would start and bind it.
 */
object HostServices {
    /**
     * Each test is a new process on a phone, while Robolectric runs them in one JVM: the database,
     * androidx.startup and WorkManager singletons of the test before are dropped. Call it first.
     */
    fun freshProcess() {
        // The workers of the test before stop with their process.
        runCatching { WorkManagerImpl.getInstance()?.cancelAllWork()?.result?.get() }
        AppDb.INSTANCE?.close()
        AppDb.INSTANCE = null
        listOf(WorkManagerImpl::class.java to "sDefaultInstance", WorkManagerImpl::class.java to "sDelegatedInstance",
            AppInitializer::class.java to "sInstance").forEach { (type, name) ->
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    /** Destroy the returned controller at the end of a test: the session ids of Media3 live on in the JVM. */
    fun bindPlaybackService(): ServiceController<PlaybackService> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric hands out 0 as its first audio session id, which Android never does (0 is
        // "none"): take it, so that the player gets a real session for its effects.
        val audio = app.getSystemService(android.media.AudioManager::class.java)
        if (audio.generateAudioSessionId() == 0) audio.generateAudioSessionId()
        val component = ComponentName(app, PlaybackService::class.java)
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app.packageName, PlaybackService::class.java.name)
        val service = Robolectric.buildService(PlaybackService::class.java, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.get().onBind(intent))
        return service
    }

    /** The manifest's content providers, which Android creates at start: androidx.startup's starts WorkManager. */
    fun startProviders() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.lansafen.music.androidx-startup")
    }

    /** A validated internet connection, as a phone online has; Robolectric's network is never validated. */
    fun goOnline() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** What a UI test starts with: a fresh process, the disclaimer accepted, audio access, the session service. */
    fun startUi(): ServiceController<PlaybackService> {
        freshProcess()
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.getSharedPreferences("music_prefs", 0).edit().putBoolean("disclaimer_ok", true).apply()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        return bindPlaybackService()
    }

    /** The app started as the launcher starts it. */
    fun launchApp(): ActivityScenario<Activity> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        return ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** The document picker that the app opened answers with [result]; returns what the app asked it. */
    fun answerPicker(scenario: ActivityScenario<Activity>, result: Uri): Intent {
        lateinit var asked: Intent
        scenario.onActivity { activity ->
            asked = shadowOf(activity).nextStartedActivityForResult.intent
            shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent().setData(result))
        }
        return asked
    }

    /** [songs] become the queue, paused, so that the player's position shows where the first opens. */
    fun queuePaused(scenario: ActivityScenario<Activity>, vararg songs: app.data.Song) = scenario.onActivity {
        val controller = (it as com.lansafen.music.ui.MainActivity).audioState.getController()!!
        controller.setMediaItems(songs.map { song -> app.data.toMediaItem(song) })
        controller.prepare()
    }

    /** A song in Music with the tags Robolectric's MediaMetadataRetriever reports for it. */
    fun musicFile(name: String, title: String, seconds: Int = 200, artist: String? = null): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }, name).apply {
            if (!exists()) writeBytes(ByteArray(64))
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title)
            artist?.let { ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, it) }
        }

    /** [seconds] of silent 8 kHz mono WAV, which the player can really load, play and seek in. */
    fun silentWav(file: File, seconds: Int): File = file.apply {
        val samples = ByteArray(8000 * 2 * seconds)
        writeBytes(ByteBuffer.allocate(44 + samples.size).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + samples.size).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples.size).put(samples).array())
    }
}
