package app.download

/**
 * What importing a link did: links queued, links skipped because they were already known, and the
 * message for the user. [duplicate] is the known download when a single link was skipped.
 */
data class ImportResult(val added: Int, val skipped: Int, val message: String, val duplicate: Known? = null) {
    /** Links queued for download. */
    val queued: Int get() = added

    /** A link already in the downloads: its title and, once saved, the song's uri. */
    data class Known(val title: String, val playUri: String?)
}
