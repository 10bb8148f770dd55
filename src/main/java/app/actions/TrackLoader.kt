/*
 * Loads a LyricDoc for a uri on the IO dispatcher and publishes it to trackState. When the loader
 * returns null, loadingState is set to true instead.
 */
package app.actions

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.lyrics.LyricDoc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun TrackLoader(uri: Uri?, trackState: MutableState<LyricDoc?>, loadingState: MutableState<Boolean>, context: Context, metadataSource: Any, queueState: QueueState) {
    // Both states are reset first, so a null uri leaves no document and a false flag.
    trackState.value = null
    loadingState.value = false
    if (uri == null) return
    val result = withContext(Dispatchers.IO) { TrackSourceLoader(context, uri, metadataSource, queueState) }
    if (result == null) loadingState.value = true else trackState.value = result
}
