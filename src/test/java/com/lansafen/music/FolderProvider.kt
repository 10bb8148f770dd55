/*
 * Serves one folder on disk as the documents tree for a folder picked with OpenDocumentTree.
 * install registers the provider under the external storage authority. Queries then map each
 * document id onto a file: the tree id stands for root, and each child id is the tree id, a slash
 * and the file name. Listings, new documents and opened descriptors all work on root's direct
 * files.
 */
package com.lansafen.music

import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract.Document
import android.provider.DocumentsProvider
import java.io.File
import org.robolectric.Robolectric

/**
 * What the phone's storage provider offers a folder picked with OpenDocumentTree: the tree
 * "primary:Music/Mix" of [AUTHORITY], kept in the folder [root]. Robolectric has no such provider.
 */
class FolderProvider : DocumentsProvider() {
    companion object {
        const val AUTHORITY = "com.android.externalstorage.documents"
        const val TREE = "primary:Music/Mix"
        /**
         * install must set this before any query, or the lateinit access throws.
         */
        lateinit var root: File

        /**
         * Sets root first, then creates the provider with an exported, URI-granting ProviderInfo
         * under AUTHORITY, guarded by MANAGE_DOCUMENTS.
         */
        fun install(folder: File) {
            root = folder
            val info = ProviderInfo().apply {
                authority = AUTHORITY
                exported = true
                grantUriPermissions = true
                readPermission = android.Manifest.permission.MANAGE_DOCUMENTS
                writePermission = android.Manifest.permission.MANAGE_DOCUMENTS
            }
            Robolectric.buildContentProvider(FolderProvider::class.java).create(info)
        }
    }

    /**
     * Any id other than the tree keeps only what follows its last slash, so
     * "primary:Music/Mix/a.m4a" maps to root/a.m4a.
     */
    private fun file(id: String) = if (id == TREE) root else File(root, id.substringAfterLast('/'))

    /**
     * Folders report FLAG_DIR_SUPPORTS_CREATE. Files report FLAG_SUPPORTS_WRITE and the audio/mp4
     * type, whatever their name.
     */
    private fun row(cursor: MatrixCursor, id: String) {
        val file = file(id)
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, file.name)
            .add(Document.COLUMN_MIME_TYPE, if (file.isDirectory) Document.MIME_TYPE_DIR else "audio/mp4")
            .add(Document.COLUMN_FLAGS, if (file.isDirectory) Document.FLAG_DIR_SUPPORTS_CREATE else Document.FLAG_SUPPORTS_WRITE)
            .add(Document.COLUMN_SIZE, file.length()).add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
    }

    /**
     * Uses the caller's projection when one is given, otherwise the six columns that row fills.
     */
    private fun cursor(projection: Array<out String>?) = MatrixCursor(projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID,
        Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED))

    override fun onCreate() = true
    /**
     * The roots cursor has no rows.
     */
    override fun queryRoots(projection: Array<out String>?): Cursor = MatrixCursor(projection ?: arrayOf("root_id"))
    override fun queryDocument(documentId: String, projection: Array<out String>?): Cursor =
        cursor(projection).also { row(it, documentId) }
    override fun queryChildDocuments(parentDocumentId: String, projection: Array<out String>?, sortOrder: String?): Cursor =
        cursor(projection).also { c -> root.listFiles().orEmpty().forEach { row(c, "$TREE/${it.name}") } }
    /**
     * This is a prefix test, so any id that starts with the parent's id counts as its child.
     */
    override fun isChildDocument(parentDocumentId: String, documentId: String) = documentId.startsWith(parentDocumentId)
    override fun createDocument(parentDocumentId: String, mimeType: String, displayName: String): String {
        // createNewFile leaves an existing file of that name as it is, and the id returned still
        // points to it.
        File(root, displayName).createNewFile()
        return "$TREE/$displayName"
    }
    override fun openDocument(documentId: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode))
}
