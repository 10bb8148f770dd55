/*
 * Checks a pasted playlist link, fetches it on the IO dispatcher and passes the result to the
 * activity. The input field is cleared only when at least one item was queued.
 */
package app.actions

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkPlaylistLink(
    context: Context,
    activity: MainActivity,
    input: MutableState<String>,
    quality: MutableIntState
) {
    // Blank or whitespace-only input stops here with a hint, before any network work starts.
    if (input.value.isBlank()) {
        Toast.makeText(context, "Paste a YouTube or Spotify link", Toast.LENGTH_SHORT).show()
        return
    }

    val url = input.value
    Toast.makeText(context, "Checking playlist…", Toast.LENGTH_SHORT).show()

    val result = withContext(Dispatchers.IO) {
        playlistFetch(context, url, quality)
    }

    activity.handleImportResult(result, url, quality.intValue)

    if (result.queued > 0) {
        input.value = ""
    }
}
