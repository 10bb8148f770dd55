package app.actions

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.data.Song
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadDurationStatsCoroutine(
    val repository: Song,
    val trackCount: MutableIntState,
    val durationText: MutableState<String>,
    val lengthText: MutableState<String>,
) {
    suspend operator fun invoke() {
        // The read runs on the IO dispatcher; the states are written after returning to the
        // caller's context.
        val meta = withContext(Dispatchers.IO) { loadDurationStats(repository) }
        // A null result sets the count to 0 and gives both texts the formatting of 0 ms.
        trackCount.intValue = meta?.rating ?: 0
        durationText.value = formatDurationOrEmpty(meta?.stopMs ?: 0L)
        lengthText.value = formatDurationOrEmpty(meta?.startMs ?: 0L)
    }
}
