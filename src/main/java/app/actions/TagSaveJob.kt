/*
 * Runs WriteTagsCoroutine on Dispatchers.IO with the song and the edited title, artist and album
 * states. Once the write is done, it shows a toast saying whether the write reported success and
 * then calls onDone.
 */
package app.actions

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.data.Song
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TagSaveJob(
    private val context: Context,
    private val onDone: () -> Unit,
    private val song: Song,
    private val titleState: MutableState<String>,
    private val artistState: MutableState<String>,
    private val albumState: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val ok = withContext(Dispatchers.IO, WriteTagsCoroutine(context, song, titleState, artistState, albumState, null) as suspend CoroutineScope.() -> Boolean)
        val message = if (ok) "Tags saved" else "Couldn't edit this file (not created by Tunebox?)"
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // onDone runs after the toast whether the write succeeded or failed. If the write throws,
        // neither the toast nor onDone runs.
        onDone()
    }
}
