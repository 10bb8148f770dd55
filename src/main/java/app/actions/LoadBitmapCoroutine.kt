/*
 * Loads artwork on the IO dispatcher, derives a value from it on the Default dispatcher, and only
 * then stores that value in state2.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LoadBitmapCoroutine(
    context: MainActivity,
    state: Context,
    state2: MutableState<Any?>,
) {
    val value = withContext(Dispatchers.IO) { LoadArtworkCoroutine(state, context) }
    val value2 = withContext(Dispatchers.Default) { ArtworkColorCoroutine(value) }
    state2.value = value2
}
