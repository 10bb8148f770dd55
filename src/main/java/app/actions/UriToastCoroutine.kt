/*
 * Runs ActionExecutor.JsonException for the URI on the IO dispatcher, then shows its result as a
 * long toast on the caller's dispatcher.
 */
package app.actions

import android.net.Uri
import android.widget.Toast
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun uriToastCoroutine(activity: MainActivity, uri: Uri) {
    val result = withContext(Dispatchers.IO) {
        ActionExecutor.JsonException(activity, uri)
    }
    Toast.makeText(activity, result, Toast.LENGTH_LONG).show()
}
