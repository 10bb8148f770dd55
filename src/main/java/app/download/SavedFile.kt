package app.download

import android.net.Uri

/** A finished download's two Uris plus the scan path. */
data class SavedFile(val playback: Uri, val write: Uri, val scanPath: String?)
