package app.library

import kotlinx.serialization.Serializable

/**
 * Serializable so SavedBag can be written to pool files as JSON.
 */
@Serializable
data class LinkRow(val uri: String, val nextUri: String)
