/*
 * Pairs a Long key with a MediaItem; equality compares both fields.
 */
package app.actions

import androidx.media3.common.MediaItem

data class QueueRow(
    val key: Long,
    val mediaItem: MediaItem,
)
