/*
 * Saves or clears a track's mark, keyed by its song URI string. A null preference removes the
 * mark, and true or false saves it.
 */
package app.actions

import app.data.DeviceTrack
import app.data.FileMark
import com.lansafen.music.App

suspend fun saveTrackPreference(preference: Boolean?, track: DeviceTrack) {
    val marks = App.instance.database.fileDao()

    if (preference == null) {
        marks.removeMark(track.song.uri.toString())
    } else {
        marks.saveMark(
            FileMark(
                songUri = track.song.uri.toString(),
                isMusic = preference
            )
        )
    }
}
