/*
 * Memory cache of bitmaps by string key, sized by their byte count.
 */
package app.data

import android.graphics.Bitmap
import android.util.LruCache

class BitmapMemoryCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
    override fun sizeOf(k: String, v: Bitmap): Int = v.byteCount
}
