package com.lansafen.music.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lansafen.music.HostServices
import com.lansafen.music.player.PlaybackService
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LibraryPageTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<PlaybackService>? = null

    private fun audio(name: String, title: String, artist: String): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }, name).apply {
            writeBytes(ByteArray(64))
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "200000")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title)
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist)
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Harbour Lights")
        }

    @Before fun start() {
        HostServices.freshProcess()
        context.getSharedPreferences("music_prefs", 0).edit().putBoolean("disclaimer_ok", true).apply()
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        service = HostServices.bindPlaybackService()
    }

    @After fun stop() { service?.destroy() }

    private fun settle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            compose.waitForIdle()
        }
    }

    @Test
    fun scannedSongsAreListedSearchedGroupedAndPlayedOnTap() {
        val tide = audio("Tide.mp3", "Tide", "Nina Vale")
        audio("Ember.mp3", "Ember", "Oren Pike")
        ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { scenario ->
            settle()
            compose.onNodeWithText("Ember.mp3").assertExists()
            compose.onNode(hasSetTextAction()).performTextInput("nina")
            compose.waitForIdle()
            compose.onNodeWithText("Ember.mp3").assertDoesNotExist()
            compose.onNodeWithText("Tide.mp3").performSemanticsAction(SemanticsActions.OnClick)
            settle()
            scenario.onActivity { activity ->
                val queue = (activity as MainActivity).audioState
                assertEquals(Uri.fromFile(tide).toString(), queue.currentItemState.value?.mediaId)
            }
            compose.onNodeWithText("Artists").performClick()
            compose.waitForIdle()
            compose.onNode(hasText("Nina Vale") and hasAnyAncestor(hasScrollAction())).performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Tide.mp3").assertExists()
        }
    }
}
