/*
 * Runs LoadRulesAction for the song on the IO dispatcher, then publishes the result into state.
 */
package app.actions

import app.data.Song
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LoadIdsCoroutine(
    song: Song,
    state: MutableState<Set<*>?>,
) {
    val value = withContext(Dispatchers.IO) { LoadRulesAction(song) }
    state.value = value
}
