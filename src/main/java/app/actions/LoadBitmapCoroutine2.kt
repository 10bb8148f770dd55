/*
 * Loads artwork for a track into a state holder once: a filled cover or a null track leaves it as
 * is, otherwise the library lookup runs on the IO dispatcher.
 */
package app.actions

import app.data.MediaLibrary
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadBitmap2(
    track: Uri?,
    cover: MutableState<Bitmap?>,
    context: Context,
    size: Int,
) {
    if (cover.value != null) return
    if (track != null) {
        val artwork = withContext(Dispatchers.IO) {
            MediaLibrary.loadArtwork(context, track, size)
        }
        cover.value = artwork
    }
}
