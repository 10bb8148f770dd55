package com.lansafen.music.download

import java.io.File
import java.io.IOException
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.TagOptionSingleton
import org.jaudiotagger.tag.images.ArtworkFactory

/**
 * The fetched audio as it is, or, when a separate video stream came with it, both muxed into one
 * file by the ffmpeg that youtubedl-android ships with the app's native libraries.
 */
internal fun DownloadWorker.combineStreams(audio: File, video: File?): File {
    if (video == null) return audio
    val merged = File(audio.parentFile, "merged.mp4")
    val ffmpeg = File(applicationContext.applicationInfo.nativeLibraryDir, "libffmpeg.so")
    val process = ProcessBuilder(
        ffmpeg.path, "-y", "-i", video.path, "-i", audio.path,
        "-map", "0:v", "-map", "1:a", "-c", "copy", merged.path,
    ).redirectErrorStream(true).start()
    process.inputStream.readBytes()
    if (process.waitFor() != 0 || !merged.exists()) throw IOException("Couldn't merge the audio and video streams")
    return merged
}

/** Writes the title, the artist (when known) and the cover into [file]'s tags. */
internal fun writeAudioTags(file: File, title: String, artist: String, cover: ByteArray?) {
    TagOptionSingleton.getInstance().isAndroid = true
    val audio = AudioFileIO.read(file)
    val tag = audio.tagOrCreateAndSetDefault
    tag.setField(FieldKey.TITLE, title)
    if (artist.isNotBlank()) tag.setField(FieldKey.ARTIST, artist)
    if (cover != null) {
        tag.deleteArtworkField()
        tag.setField(ArtworkFactory.getNew().apply {
            binaryData = cover
            mimeType = "image/jpeg"
            pictureType = 3
        })
    }
    audio.commit()
}
