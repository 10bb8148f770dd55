package com.lansafen.music.ui

import androidx.media3.common.MediaItem

/** A queue item swiped away, with the place it had, kept for Undo. */
data class RemovedItem(val index: Int, val item: MediaItem)
