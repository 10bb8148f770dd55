/*
 * Runs a library export to the given URI and passes back whatever the export call returns.
 */
package app.actions

import android.net.Uri
import app.library.LibraryTransfer
import com.lansafen.music.ui.MainActivity

class UriExportTask(private val activity: MainActivity, private val uri: Uri) {

    suspend fun run(): Any? {
        return LibraryTransfer.exportLibrary(activity, uri)
    }
}
