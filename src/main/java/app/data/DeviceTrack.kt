package app.data

/**
 * Una pista del dispositivo + su clasificación + su marca (si la hay).
 */
data class DeviceTrack(
    val song: Song,
    val hidden: Boolean,
    val reason: String,
    val mark: Boolean?
)
