package app.download

import android.media.MediaScannerConnection
import android.net.Uri
import kotlin.jvm.internal.Ref

// Hands the scanned file's URI to the thread waiting on [lock] and wakes it.
class ScanCompletionListener(
        private val lock: Any,
        private val uriRef: Ref.ObjectRef<Uri?>
) : MediaScannerConnection.OnScanCompletedListener {

        override fun onScanCompleted(
            path: String?,
            uri: Uri?
        ) {
            // The URI is set under the same lock before notifyAll, so a waiter that rechecks sees
            // it; it may be null.
            synchronized(this.lock) {
                this.uriRef.element = uri
                (this.lock as Object).notifyAll()
            }

        }

}
