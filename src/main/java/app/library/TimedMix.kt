package app.library

/** A timed mix in progress: it ends at [endAt] (epoch ms) and may still add any of [candidates]. */
data class TimedMix(val endAt: Long, val candidates: List<MixTrack>)
