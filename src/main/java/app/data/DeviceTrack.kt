package app.data

/**
 * A track on the device, with its classification and its mark (if any).
 */
data class DeviceTrack(
    val song: Song,
    val hidden: Boolean,
    val reason: String,
    val mark: Boolean?
)
