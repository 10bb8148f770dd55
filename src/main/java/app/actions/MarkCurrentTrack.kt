/*
 * Stores the user's mark for a track, then reclassifies the track and rebuilds only the matching
 * list entries with the new result.
 */
package app.actions

import androidx.compose.runtime.MutableState
import app.data.DeviceTrack
import app.data.MusicClassifier
import app.data.trackFeaturesOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun markCurrentTrack(
    track: DeviceTrack,
    preference: Boolean?,
    tracks: MutableState<List<DeviceTrack>>
) {
    withContext(Dispatchers.IO) {
        saveTrackPreference(preference, track)
    }

    val updated = MusicClassifier.classify(trackFeaturesOf(track.song), preference)
    tracks.value = tracks.value.map {
        // Entries are matched by song URI, so every entry with that URI gets the new hidden flag,
        // reason and mark.
        if (track.song.uri == it.song.uri) {
            DeviceTrack(it.song, hidden = !updated.music, reason = updated.reason, mark = preference)
        } else it
    }
}
