package app.download

import android.net.Uri
import android.provider.DocumentsContract

/** Paths inside a document tree picked with OpenDocumentTree. */
object StoragePaths {
    /** The tree's document id, such as "primary:Music/Songs"; null for anything else. */
    fun treeDocumentId(treeUri: String): String? =
        runCatching { DocumentsContract.getTreeDocumentId(Uri.parse(treeUri)) }.getOrNull()

    /** The folder path after the volume, such as "Music/Songs"; null when the id names none. */
    fun relativePath(treeDocumentId: String): String? =
        treeDocumentId.substringAfter(':', "").trim('/').ifBlank { null }
}
