package app.lyrics

import audio.PlayerHolder

// Applies the gain only while the given item is still the current one.
suspend fun applyGainFor(
    mediaUrl: String,
    gainOffset: Int,
    volume: Float
) {
    val player = PlayerHolder.player ?: return
    // Without a player, or once the item has changed, the current gain stays untouched.
    if (player.currentMediaItem?.mediaId != mediaUrl) return
    SoundEngine.setGainOffset(gainOffset)
    SoundEngine.setVolume(volume)
}
