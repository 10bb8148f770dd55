/*
 * Fills an empty bitmap state with the artwork URI's thumbnail, running the thumbnail coroutine
 * object as withContext's IO block; a filled state is kept.
 */
package app.actions

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadUriBitmap(current: MutableState<Bitmap?>, context: Context, artworkUri: Uri) {
    if (current.value != null) return
    @Suppress("UNCHECKED_CAST")
    current.value = withContext(Dispatchers.IO, LoadThumbnailCoroutine(context, artworkUri, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Bitmap?)
}
