package app.library

/** A timed mix in progress: it ends at [endAt] (epoch ms) and may still add any of [candidates]. */
data class TrackQueue(val endAt: Long, val candidates: List<Bit>)
