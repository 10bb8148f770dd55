/*
 * Holds one audio item's metadata as an immutable value. Only uri, title, artist, album,
 * durationMs and dateAdded are required, and every other field falls back to an empty or zero
 * default.
 */
package app.data

import android.net.Uri

/**
 * As a data class, equality covers every constructor field, so two songs with the same uri but
 * different tags are not equal.
 */
data class Song(
    val uri: Uri,
    val title: String,
    val artist: String,
    val album: String,
    val durationMs: Long,
    val dateAdded: Long,
    val genre: String = "",
    val relativePath: String = "",
    val displayName: String = "",
    val mimeType: String = "",
    val bitrate: Int = 0,
    val filePath: String = "",
    val isMusic: Boolean = true,
    val isRingtone: Boolean = false,
    val isAlarm: Boolean = false,
    val isNotification: Boolean = false,
    val isRecording: Boolean = false,
    val isPodcast: Boolean = false,
    val isAudiobook: Boolean = false,
    val hasVideo: Boolean = false,
    val trackNumber: Int = 0,
    val year: Int = 0,
    val hasArt: Boolean = false,
    val sampleRate: Int = 0,
    val channels: Int = 0
) {
    /** The key of the app's own data about the song. */
    val id: String get() = uri.toString()
}
