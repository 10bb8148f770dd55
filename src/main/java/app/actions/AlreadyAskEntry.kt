package app.actions

/**
 * Only source and quality feed the import, and title may be null.
 */
data class AlreadyAsk(
    val uri: String,
    val title: String?,
    val source: String,
    val quality: Int,
)
