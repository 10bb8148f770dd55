/*
 * Reacts to player events for the playback service. On each item change it logs a skip for an item
 * left before its play was recorded, moves the new item from the shuffle pool to its played list,
 * applies or resets replay gain, fetches missing artwork and the item's stored playback window,
 * and refreshes the widget. Background work runs on the service scope, and each result is applied
 * on the main thread only if the same item is still current. State is shared through fields on the
 * service and flags on PlayerHolder, which the end-of-item handler reads and clears.
 */
package app.lyrics

import android.graphics.Bitmap
import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.room.util.performSuspending
import app.data.MediaLibrary
import audio.PlayerHolder
import app.data.LinkDbQuery
import app.library.LibraryTransfer
import app.library.ShuffleBagState
import app.library.ShuffleStore
import com.lansafen.music.App
import widget.WidgetRenderer
import com.lansafen.music.player.PlaybackService
import java.io.ByteArrayOutputStream
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaybackStateListener(
    private val service: PlaybackService,
    private val player: ExoPlayer
) : Player.Listener {

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        val url = mediaItem?.mediaId
        // currentMediaId still holds the previous item here, because it is only overwritten
        // further down; the write runs off the main thread and any failure is dropped.
        service.currentMediaId?.let { pending ->
            // A song left before RecordPlayTask ran for it (15 s of play) counts as a skip.
            if (pending != url && service.recordedMediaId != pending) {
                val app = App.instance
                app.scope.launch(Dispatchers.IO) {
                    runCatching {
                        performSuspending(app.database, false, true, LinkDbQuery(pending, 2))
                    }
                }
            }
        }
        // This runs only on a real change of id, so a transition that repeats the current item
        // leaves the pool untouched.
        if (url != null && url != service.currentMediaId) {
            // Take the new item out of the shuffle pool and mark it as played
            val poolKey = service.getSharedPreferences("lansafen_listen", Context.MODE_PRIVATE).getString("pool", null)
            if (poolKey != null) {
                val state = ShuffleStore.loadPool(service, poolKey)
                if (state != null) {
                    val remaining = state.upcoming.toMutableList()
                    // The usual case is that the new item heads the upcoming list; otherwise only
                    // its first occurrence is dropped, and an item not in the list leaves it
                    // unchanged.
                    if (remaining.firstOrNull() == url) {
                        remaining.removeAt(0)
                    } else {
                        remaining.remove(url)
                    }
                    val played = state.played
                    // Items already in the played list are not added twice.
                    val updatedPlayed = if (!played.contains(url)) played + url else played
                    ShuffleStore.savePool(service, poolKey, ShuffleBagState(remaining, updatedPlayed))
                }
            }
        }
        // This must come after the skip check above, which still needs the previous id.
        service.currentMediaId = url
        // The recorded id is kept only when the new item is the one the play record was scheduled
        // for.
        if (url != service.scheduledMediaId) {
            service.recordedMediaId = null
        }
        PlaybackService.schedulePlayRecord(service, player)
        // Cancelling first stops a gain lookup for the previous item from finishing after this
        // item has started.
        service.resumeJob?.cancel()
        val replayMode = service.getSharedPreferences("lansafen_playback", Context.MODE_PRIVATE)
            .getString("replay", "off") ?: "off"
        // A missing setting counts as "off", and so does an empty player; both reset gain offset
        // and volume to neutral.
        if (replayMode == "off" || player.currentMediaItem == null) {
            SoundEngine.setGainOffset(0)
            SoundEngine.setVolume(1.0f)
        } else {
            service.resumeJob = service.scope.launch {
                ReplayGainHelper.applyReplayGain(service, replayMode)
            }
        }
        val current = player.currentMediaItem
        if (current != null) {
            val mediaId = current.mediaId
            // Load artwork once per item when the item carries none
            if (mediaId != null && current.mediaMetadata.artworkData == null && service.artRequested.add(mediaId)) {
                // Read here on the main thread, before the load, so the resume check below uses
                // the state from when the item started.
                val wasPlaying = player.isPlaying
                service.artJob?.cancel()
                service.artJob = service.scope.launch(Dispatchers.IO) {
                    val uri = Uri.parse(mediaId)
                    val bitmap = MediaLibrary.loadArtwork(service, uri, 360)
                    val bytes = if (bitmap == null) {
                        null
                    } else {
                        val stream = ByteArrayOutputStream()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 72, stream)
                        stream.toByteArray()
                    }
                    // When no artwork is found, the id stays in artRequested, so the load is not
                    // tried again.
                    if (bytes == null) return@launch
                    withContext(Dispatchers.Main) {
                        val p = PlayerHolder.player ?: return@withContext
                        val item = p.currentMediaItem ?: return@withContext
                        // The bytes are dropped if another item became current while the load ran.
                        if (item.mediaId == mediaId) {
                            val metadata = item.mediaMetadata
                            if (metadata.artworkData == null) {
                                val itemBuilder = item.buildUpon()
                                val metadataBuilder = metadata.buildUpon()
                                metadataBuilder.setArtworkData(bytes, MediaMetadata.PICTURE_TYPE_FRONT_COVER)
                                itemBuilder.setMediaMetadata(metadataBuilder.build())
                                val updated = itemBuilder.build()
                                val position = p.currentPosition
                                // Example: position 40000 ms, and the player reports 0 after the
                                // replace; the difference exceeds 1500, so playback seeks back to
                                // 40000. At position 0 no seek happens.
                                p.replaceMediaItem(p.currentMediaItemIndex, updated)
                                // Replacing the item may move playback; go back to where it was
                                if (position > 0L && abs(p.currentPosition - position) > 1500L) {
                                    p.seekTo(position)
                                }
                                // Playback resumes only if it was playing when the load began and
                                // no skip is pending.
                                if (wasPlaying && !p.isPlaying && !PlayerHolder.skipCompletion) {
                                    p.play()
                                }
                                WidgetRenderer.update(service)
                            }
                        }
                    }
                }
                // A load cancelled by the next item leaves this one to load again when it returns.
                service.artJob?.invokeOnCompletion { if (it != null) service.handler.post { service.artRequested.remove(mediaId) } }
            }
        }
        // Cleared at once so the previous item's window is never used while the new one loads.
        service.playWindow = null
        if (url != null && !url.isBlank()) {
            service.scope.launch(Dispatchers.IO) {
                // A failed or empty load returns early, leaving playWindow null.
                val window = runCatching {
                    LibraryTransfer.loadPlaybackState(service, url)
                }.getOrNull() ?: return@launch
                withContext(Dispatchers.Main) {
                    val current = PlayerHolder.player?.currentMediaItem?.mediaId
                    if (current == url) {
                        service.playWindow = window
                        val p = PlayerHolder.player ?: return@withContext
                        // Skip the opening when playback is still near the start
                        if (window.openingMs > 800L && p.currentPosition < 1500L) {
                            p.seekTo(window.openingMs)
                        }
                    }
                }
            }
        }
        WidgetRenderer.update(service)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        PlaybackService.schedulePlayRecord(service, player)
        WidgetRenderer.update(service)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // Playback stopped at the end of a media item
        if (playWhenReady || reason != Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM) {
            PlaybackService.schedulePlayRecord(service, player)
            WidgetRenderer.update(service)
            return
        }
        when {
            // A pending skip or seek consumes both flags and cancels any song-end task, so that
            // end of item is not treated as a finished song.
            PlayerHolder.skipCompletion || PlayerHolder.seekPending -> {
                PlayerHolder.seekPending = false
                PlayerHolder.skipCompletion = false
                PlayerHolder.clearState()
                service.handler.removeCallbacks(service.songEndTask)
            }
            // After a user pause nothing is scheduled, but the record and widget are still
            // refreshed below.
            PlayerHolder.pausedByUser -> Unit
            else -> {
                // Removing first keeps at most one song-end task pending; it runs 450 ms later.
                service.handler.removeCallbacks(service.songEndTask)
                service.handler.postDelayed(service.songEndTask, 450L)
            }
        }
        PlaybackService.schedulePlayRecord(service, player)
        WidgetRenderer.update(service)
    }
}
