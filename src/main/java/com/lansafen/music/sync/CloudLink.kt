package com.lansafen.music.sync

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A row of the remote links table: one downloaded video per user. */
@Serializable
data class CloudLink(
    val url: String,
    @SerialName("video_id") val videoId: String,
    val title: String? = null,
    val artist: String? = null,
    val user_id: String? = null,
)
