/*
 * Packs several unrelated download and UI actions into one no-argument function object, so any of
 * them can be handed over wherever a () -> Any? callback is expected. kind picks the branch in
 * invoke, and first, second and third hold that branch's inputs. They are cast back to their
 * expected types only when invoked, so a slot with the wrong type fails with ClassCastException at
 * call time, not at construction. The branches run the extractor for a link, clear update
 * progress, launch an update check, apply a sound preset, restore a removed queue item, retry a
 * link, seek, and save text.
 */
package app.download

import android.content.Context
import app.actions.SaveTextJob
import app.actions.RetryLinkCoroutine
import app.actions.UpdateCheckCoroutine
import app.data.LinkEntity
import app.data.Song
import app.lyrics.SoundEngine
import app.update.UpdateInfo
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.session.MediaController
import com.lansafen.music.download.DownloadWorker
import com.lansafen.music.ui.MainActivity
import com.lansafen.music.ui.RemovedItem
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LibraryExport : () -> Any? {

    /**
     * Values with no branch, such as 2 or 6, make invoke return Unit and do nothing.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(coroutineScope: CoroutineScope, context: Context, linkEntity: LinkEntity) {
        // This constructor always builds the retry-link action, putting scope, link and context in
        // the slots that branch 7 reads.
        this.kind = 7
        this.first = coroutineScope
        this.second = linkEntity
        this.third = context
    }

    /**
     * The caller must fill each slot with the type that the chosen kind casts it to.
     */
    constructor(kind: Int, first: Any?, second: Any?, third: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                // Branch 0 fetches the link's audio into dir and returns the resulting File.
                val worker = first as DownloadWorker
                worker.prepareExtractor()
                val link = second as LinkEntity
                val dir = third as File
                // For quality at most 160, yt-dlp first tries best audio with bitrate up to 160 in
                // m4a, then any m4a audio, any audio, and finally the best format. For example,
                // quality 128 takes this capped chain and quality 256 takes the uncapped one.
                val fmt = if (link.quality <= 160)
                    "ba[abr<=160][ext=m4a]/ba[ext=m4a]/ba/b"
                else "ba[ext=m4a]/ba/b"
                val req = YoutubeDLRequest(link.url).apply {
                    addOption("--no-playlist")
                    addOption("-f", fmt)
                    addOption(
                        "--extractor-args",
                        "youtube:player_client=default,android_vr,tv,web_safari"
                    )
                    val cache = File(worker.applicationContext.filesDir, "ytdlp-cache")
                    cache.mkdirs()
                    addOption("--cache-dir", cache.absolutePath)
                    addOption("--no-mtime")
                    // Files are named by media id and extension directly inside dir, which is the
                    // folder scanned below.
                    addOption("-o", "${dir.absolutePath}/%(id)s.%(ext)s")
                }
                YoutubeDL.getInstance()
                    .execute(req, "file-${link.id}") { _, _, _ -> }
                // Pick the actual produced file: largest non-.part regular file.
                val files = dir.listFiles()
                // The whole of dir is scanned, so any file there qualifies. The largest regular
                // file over 8000 bytes whose name does not end in .part is returned. If none
                // qualifies, or listFiles returns null, error throws IllegalStateException.
                return files?.asSequence()
                    ?.filter { f ->
                        f.isFile && f.length() > 8_000 && !f.name.endsWith(".part")
                    }
                    ?.maxByOrNull { f -> f.length() }
                    ?: error("Extractor produced no audio file")
            }
            1 -> {
                val info = first as UpdateInfo
                val status = second as MutableState<Int?>
                val progress = third as MutableState<Float?>
                // Progress is cleared only for an optional update whose status is still null; a
                // mandatory update keeps its progress.
                if (!info.mandatory && status.value == null) {
                    progress.value = null
                }
                return Unit
            }
            3 -> {
                val context = second as Context
                val onUpdateFound = third as (UpdateInfo) -> Unit
                val coroutineScope = first as CoroutineScope
                // The check runs in a new coroutine, so invoke returns before it finishes.
                coroutineScope.launch { UpdateCheckCoroutine(context, onUpdateFound)() }
                return Unit
            }
            4 -> {
                val name = first as String
                val preset = second as MutableState<String?>
                val eqVersion = third as MutableIntState
                val names = SoundEngine.presetNames
                // Before any preset is applied, smoothing is switched off, stored as false, and
                // its limiter is released and reset.
                if (SoundEngine.smoothEnabled) {
                    SoundEngine.smoothEnabled = false
                    SoundEngine.prefs()?.edit()?.putBoolean("smooth", false)?.apply()
                    SoundEngine.releaseLimiter()
                    SoundEngine.limiterLevel = 0
                    SoundEngine.limiterActive = false
                }
                // A name not in presetNames becomes Custom. Custom, and any listed name other than
                // the four below, get the else settings: bass strength 600 and loudness 1000.
                SoundEngine.presetName = name.takeIf(names::contains) ?: "Custom"
                SoundEngine.applyPreset(SoundEngine.presetName)
                when (SoundEngine.presetName) {
                    "Flat" -> {
                        SoundEngine.setEqEnabled(false)
                        SoundEngine.setBassEnabled(false)
                        SoundEngine.setLoudnessEnabled(false)
                    }
                    "Warm" -> {
                        SoundEngine.setEqEnabled(true)
                        SoundEngine.setBassEnabled(true)
                        SoundEngine.setBassStrength(450)
                        SoundEngine.setLoudnessEnabled(true)
                        SoundEngine.setLoudnessMb(800)
                    }
                    "Bass+" -> {
                        SoundEngine.setEqEnabled(true)
                        SoundEngine.setBassEnabled(true)
                        SoundEngine.setBassStrength(750)
                        SoundEngine.setLoudnessEnabled(true)
                        SoundEngine.setLoudnessMb(900)
                    }
                    "Clarity" -> {
                        SoundEngine.setEqEnabled(true)
                        SoundEngine.setBassEnabled(false)
                        SoundEngine.setLoudnessEnabled(true)
                        SoundEngine.setLoudnessMb(1100)
                    }
                    else -> {
                        SoundEngine.setEqEnabled(true)
                        SoundEngine.setBassEnabled(true)
                        SoundEngine.setBassStrength(600)
                        SoundEngine.setLoudnessEnabled(true)
                        SoundEngine.setLoudnessMb(1000)
                    }
                }
                // Preferences are saved and the volume is applied only after every toggle above
                // has been set.
                SoundEngine.savePreferences()
                SoundEngine.applyVolume()
                preset.value = SoundEngine.presetName
                // Incrementing eqVersion changes that state even when the preset name stays the
                // same.
                eqVersion.intValue = eqVersion.intValue + 1
                return Unit
            }
            5 -> {
                val audio = (first as MainActivity).audioState
                val removed = second as RemovedItem
                val pending = third as MutableState<RemovedItem?>
                // With no controller, the item is not restored, but pending is still cleared.
                val controller = audio.getController()
                if (controller != null) {
                    // Keep the insert position inside the current queue.
                    val index = removed.index.coerceIn(0, controller.mediaItemCount)
                    // For example, index 7 in a queue of 5 items becomes 5 and is appended at the
                    // end, and index -2 becomes 0.
                    controller.addMediaItem(index, removed.item)
                }
                pending.value = null
                return Unit
            }
            7 -> {
                val linkEntity = second as LinkEntity
                val context = third as Context
                val coroutineScope = first as CoroutineScope
                // The coroutine starts in the caller's scope on that scope's own dispatcher, so
                // invoke returns at once.
                coroutineScope.launch { RetryLinkCoroutine(context, linkEntity) }
                return Unit
            }
            8 -> {
                val progress = first as MutableState<Float?>
                val player = second as MediaController
                val duration = third as MutableLongState
                // A null progress skips the seek; either way, progress is reset to null
                // afterwards.
                val v = progress.value
                if (v != null) {
                    // v is scaled by duration.longValue and truncated; for example, 0.25 times 200000
                    // seeks to 50000.
                    val positionMs = (v * duration.longValue).toLong()
                    player.seekTo(positionMs)
                }
                progress.value = null
                return Unit
            }
            9 -> {
                val text = second as MutableState<String>
                val song = third as Song
                // Text that is empty or only whitespace is neither saved nor cleared.
                if (!text.value.isBlank()) {
                    val coroutineScope = first as CoroutineScope
                    // The job reads the text as it is made, before the field is cleared.
                    val job = SaveTextJob(song, text)
                    // The save runs on the IO dispatcher, while the field is cleared right away on
                    // the calling thread.
                    coroutineScope.launch(Dispatchers.IO) { job.run() }
                    text.value = ""
                }
                return Unit
            }
            // Any other kind does nothing.
            else -> return Unit
        }
    }
}
