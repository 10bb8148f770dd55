package app.actions

import android.net.Uri
import android.widget.Toast
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs UriImportLambda for the uri on the IO dispatcher, then shows its result as a long toast on
 * the activity.
 */
suspend fun ShowUriToastCoroutine(activity: MainActivity, uri: Uri) {
    val importResult = withContext(Dispatchers.IO) { UriImportLambda(activity, uri).invoke() }
    Toast.makeText(activity, importResult, Toast.LENGTH_LONG).show()
}
