package app.actions

import androidx.compose.runtime.MutableState
import app.data.Song
import app.data.TrackTag
import com.lansafen.music.App

/**
 * Song tools' "Add a tag": saves the typed tag for [song] in track_tags. The text is read when the
 * job is made, as the field is cleared right after the job is launched.
 */
internal class SaveTextJob(private val song: Song, text: MutableState<String>) {
    private val tag = text.value.trim()

    suspend fun run() = App.instance.database.trackMetaDao().addTag(TrackTag(song.id, tag))
}
