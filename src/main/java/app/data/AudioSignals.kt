/*
 * Bundles the facts known about one audio file into an immutable value; nullable fields such as
 * path, artist and bitrate may be absent, while flags and counts always hold values.
 */
package app.data

data class AudioSignals(
  val displayName: String,
  val path: String?,
  val durationMs: Long,
  val isMusic: Boolean,
  val isRingtone: Boolean,
  val isAlarm: Boolean,
  val isNotification: Boolean,
  val isRecording: Boolean,
  val isPodcast: Boolean,
  val isAudiobook: Boolean,
  val hasVideo: Boolean,
  val artist: String?,
  val album: String?,
  val genre: String?,
  val trackNumber: Int,
  val year: Int,
  val hasArt: Boolean,
  val mimeType: String?,
  val bitrate: Int?,
  val sampleRate: Int?,
  val channels: Int?,
  val albumPeers: Int,
)
