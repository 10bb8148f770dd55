package app.library

/** A song with its play statistics, rating and snooze time. */
data class MixSong(val id: String, val playCount: Int, val lastPlayed: Long, val rating: Int, val snoozeUntil: Long)
