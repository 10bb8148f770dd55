package app.download

/** The item is left for a later batch (a delayed retry), neither done nor failed. */
class SkipTrackException(message: String) : Exception(message)
