package app.actions

import android.net.Uri
import app.library.LibraryTransfer
import com.lansafen.music.ui.MainActivity

// Imports the library from the given URI.
class UriImportLambda(
    private val activity: MainActivity,
    private val uri: Uri
) {
    /**
     * Suspends, so it must run in a coroutine; the importer's result is returned unchanged.
     */
    suspend fun invoke(): String {
        return LibraryTransfer.importLibrary(activity, uri)
    }
}
