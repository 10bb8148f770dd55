package app.library

/** A part of a song to play, from [startMs] to [endMs]. */
data class PlayPart(val startMs: Long, val endMs: Long)

/** Turns a song's saved parts into the parts playback follows. */
object PlaybackPlanner {
    /**
     * The parts in time order, empty ones dropped and ones that overlap, or lie within [gapMs] of
     * each other, joined into one.
     */
    fun parts(parts: List<PlayPart>, gapMs: Long): List<PlayPart> {
        val merged = ArrayList<PlayPart>()
        for (part in parts.filter { it.endMs > it.startMs }.sortedBy { it.startMs }) {
            val last = merged.lastOrNull()
            if (last != null && part.startMs <= last.endMs + gapMs) {
                merged[merged.lastIndex] = last.copy(endMs = maxOf(last.endMs, part.endMs))
            } else {
                merged += part
            }
        }
        return merged
    }
}
