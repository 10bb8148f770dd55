package app.update

import kotlinx.serialization.Serializable

/**
 * The update file: the newest version, where its package is, its notes, and whether the user
 * must take it (a mandatory update's dialog has no "Later").
 */
@Serializable
data class UpdateInfo(
    val versionCode: Long,
    val versionName: String = "",
    val url: String,
    val notes: String = "",
    val mandatory: Boolean = false,
)
