package app.data

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

/** The queue item of a song: its uri is the media id, and its tags are the item's metadata. */
fun toMediaItem(song: Song): MediaItem = MediaItem.Builder()
    .setMediaId(song.uri.toString())
    .setUri(song.uri)
    .setMediaMetadata(
        MediaMetadata.Builder()
            .setTitle(song.title)
            .setArtist(song.artist)
            .setAlbumTitle(song.album)
            .setGenre(song.genre)
            .build()
    )
    .build()
