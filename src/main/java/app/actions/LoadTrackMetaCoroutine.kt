package app.actions

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.data.Song
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadTrackMetaCoroutine(
    val song: Song,
    val rating: MutableIntState,
    val stopText: MutableState<String>,
    val startText: MutableState<String>,
) {
    suspend operator fun invoke() {
        // The read runs on the IO dispatcher; the states are written after returning to the
        // caller's context.
        val meta = withContext(Dispatchers.IO) { loadTrackMeta(song) }
        // A null result sets the rating to 0 and gives both texts the formatting of 0 ms.
        rating.intValue = meta?.rating ?: 0
        stopText.value = formatDurationOrEmpty(meta?.stopMs ?: 0L)
        startText.value = formatDurationOrEmpty(meta?.startMs ?: 0L)
    }
}
