package app.library

/** An item id with its duration. */
data class Bit(val id: String, val durationMs: Long)
