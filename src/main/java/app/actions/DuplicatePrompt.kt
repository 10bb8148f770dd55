package app.actions

/**
 * A link that is already in the library, offered to play or download again. Only source and
 * quality feed the import, and title may be null.
 */
data class DuplicatePrompt(
    val uri: String,
    val title: String?,
    val source: String,
    val quality: Int,
)
