package app.actions

import androidx.compose.foundation.lazy.LazyListState

private suspend fun ScrollAnimator(position: Int, scrollState: LazyListState) {
    // A negative position means there is no target, so nothing scrolls.
    if (position < 0) return
    // Leave two items above the target visible
    val target = (position - 2).coerceAtLeast(0)
    // For example, position 5 animates to item 3, and positions 0 to 2 go to item 0.
    scrollState.animateScrollToItem(target)
}
