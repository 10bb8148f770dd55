/*
 * Refreshes the library on the IO dispatcher and assigns the resulting list of track states to x.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadList(context: Context, x: MutableState<List<MutableState<TrackEntity?>>>) {
    x.value = withContext(Dispatchers.IO) { refreshLibrary(context) }
}
