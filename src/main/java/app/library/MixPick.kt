package app.library

/** The next pick of a timed mix: a song to add ([Add]), the mix's end, or nothing that fits. */
abstract class MixPick
