/*
 * Loads a TransferStatus through LibraryTransfer, returning null if loading throws.
 */
package app.actions

import app.library.LibraryTransfer
import com.lansafen.music.data.TransferStatus

class LoadResultCoroutine {
    suspend operator fun invoke(): TransferStatus? = runCatching {
        LibraryTransfer.load()
    }.getOrNull()
}
