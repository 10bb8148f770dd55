package app.actions

import android.net.Uri
import android.widget.Toast
import app.data.PlaylistExportJob
import com.lansafen.music.ui.MainActivity

/**
 * Suspends until PlaylistExportJob finishes; a non-String result makes the cast throw
 * ClassCastException.
 */
suspend fun ImportUriCoroutine(activity: MainActivity, uri: Uri, timestamp: Long) {
    // The work runs on the IO dispatcher; its result is shown as a toast.
    val message = s6.C_2.L(A6.d_2.i, PlaylistExportJob(activity, timestamp, uri, null)) as String
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}
