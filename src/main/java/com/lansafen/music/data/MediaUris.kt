package com.lansafen.music.data

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore

/** MediaStore audio URIs in the one form the library lists songs under. */
object MediaUris {
    /**
     * content://media/<volume>/audio/media/<id> becomes the external-volume URI of the same id,
     * as the library's MediaStore query gives it; other URIs are returned unchanged.
     */
    fun normalize(uri: Uri): Uri {
        val id = runCatching { ContentUris.parseId(uri) }.getOrDefault(-1L)
        return if (id >= 0 && uri.pathSegments.contains("audio")) {
            ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
        } else {
            uri
        }
    }
}
