/*
 * Builds the list of playable tracks by merging archived download records whose media still has
 * content with songs read from the device library, keeping one entry per media file. Library songs
 * are added first and borrow a video id from a matching archived link; unmatched archived links
 * follow. Blocking work runs on the IO dispatcher in a child scope tied to the caller's job,
 * bounded by a timeout or a watchdog thread. A batch runner sets skipped items aside before
 * handing the rest to a processing stage.
 */
package app.download

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import app.data.MediaLibrary
import app.data.syncLibrary
import com.lansafen.music.data.AppDb
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Loads downloaded and on-device tracks and runs work in cancellable child scopes.
 */
internal object LibraryLoader {
    /**
     * Expects a System.nanoTime reading; integer division truncates, so 2_500_000 ns gives 2 ms,
     * and a start later than now gives 0 instead of a negative value.
     */
    fun elapsedMillis(startedAt: Long): Long =
        ((System.nanoTime() - startedAt) / 1_000_000L).coerceAtLeast(0L)

    fun hasContent(context: Context, uriString: String?): Boolean {
        if (uriString.isNullOrBlank()) return false
        val uri = Uri.parse(uriString)
        // A file URI is checked on disk directly; any other scheme goes through the content
        // resolver.
        if (uri.scheme == "file") {
            val file = uri.path?.let(::File) ?: return false
            return file.isFile && file.length() > 0L
        }
        return try {
            // A null descriptor or an unknown size (statSize below 1) counts as no content.
            context.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize > 0L } ?: false
        } catch (e: Exception) {
            // A missing file or a denied read also counts as no content, not an error.
            false
        }
    }

    /** Runs [block] in a child scope on the IO dispatcher; the scope is cancelled when the call ends. */
    suspend fun <T> runTimed(timeoutMs: Long, label: String, block: () -> T): T? {
        // The SupervisorJob never completes on its own while parented to the caller's job, so the
        // finally cancel is needed or the caller's scope would wait on it forever.
        val scope = CoroutineScope(SupervisorJob(coroutineContext[Job]) + Dispatchers.IO)
        return try {
            scope.async {
                // A timeout and a block that returns null both give null; runInterruptible
                // interrupts the blocking thread when the scope is cancelled.
                withTimeoutOrNull(timeoutMs) { runInterruptible { block() } }
            }.await()
        } finally {
            scope.cancel()
        }
    }

    /** Like [runTimed], with a daemon watchdog thread started for [timeoutMs]. */
    suspend fun <T> runWithWatchdog(
        timeoutMs: Long,
        label: String,
        onTimeout: () -> Any?,
        block: () -> T,
    ): T? {
        val scope = CoroutineScope(SupervisorJob(coroutineContext[Job]) + Dispatchers.IO)
        val finished = AtomicBoolean(false)
        val timedOut = AtomicBoolean(false)
        // The watchdog thread shares the finished and timedOut flags with this call; as a daemon
        // it does not keep the process alive.
        val watchdog = Thread(TimeoutWatchdog(timeoutMs, finished, timedOut, onTimeout))
        watchdog.isDaemon = true
        watchdog.start()
        return try {
            scope.async {
                val result = runInterruptible { block() }
                // If the timedOut flag is set by the time the block returns, the result is dropped
                // and null is returned.
                if (timedOut.get()) null else result
            }.await()
        } finally {
            // Set on success, failure and cancellation alike, so the shared flag tells the
            // watchdog that the call has ended.
            finished.set(true)
            scope.cancel()
        }
    }

    suspend fun loadTracks(context: Context): List<KnownTrack> {
        // Only links with status 2 whose media still has content are kept for matching and
        // listing.
        val archivedLinks = AppDb.callback.getDatabase(context).linkDao().getAll().filter { link ->
            link.status == 2 && hasContent(context, link.mediaUri)
        }
        val fastMediaSongs = runCatching {
            MediaLibrary.loadLibrary(context)
        }.getOrDefault(emptyList())
        // The permission checked depends on the API level: READ_MEDIA_AUDIO from 33 on,
        // READ_EXTERNAL_STORAGE below.
        val libraryReadAllowed = ContextCompat.checkSelfPermission(
            context,
            if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE,
        ) == PackageManager.PERMISSION_GRANTED
        val librarySongs = if (libraryReadAllowed) {
            // runCatching would also catch cancellation, so it is rethrown to let the caller's
            // cancellation proceed; any other failure gives an empty list.
            runCatching {
                withContext(Dispatchers.IO) { syncLibrary(context) }
                    .filter { !it.hidden }
                    .map { it.song }
            }.onFailure { if (it is CancellationException) throw it }.getOrDefault(emptyList())
        } else {
            emptyList()
        }
        // Fast-loaded songs come first, so when both sources hold the same file the fast entry is
        // the one kept.
        val songs = (fastMediaSongs + librarySongs)
            .filter { hasContent(context, it.uri.toString()) }
        val tracks = ArrayList<KnownTrack>()
        // Keys already taken, so each media file is listed once.
        val seen = HashSet<String>()
        for (song in songs) {
            val uriString = song.uri.toString()
            // The key is the numeric id when one exists, else the full URI; two URIs with the same
            // numeric id yield one track.
            if (seen.add(MediaLibrary.getNumericId(uriString) ?: uriString)) {
                val identity = MediaLibrary.getNumericId(uriString)
                // The first archived link with the same URI or the same numeric id supplies the
                // video id.
                val link = archivedLinks.firstOrNull { link ->
                    val linkUri = link.mediaUri
                    linkUri != null && (linkUri == uriString ||
                        identity != null && MediaLibrary.getNumericId(linkUri) == identity)
                }
                val videoId = link?.let { TrackMatcher.extractVideoId(it.url) }
                tracks.add(
                    KnownTrack(
                        videoId = videoId,
                        title = song.title,
                        artist = song.artist,
                        durationMs = song.durationMs,
                        playUri = uriString,
                    )
                )
            }
        }
        // Archived links whose file was not already listed are added with duration 0 and empty
        // strings for a missing title or artist.
        for (link in archivedLinks) {
            val mediaUri = link.mediaUri ?: continue
            if (seen.add(MediaLibrary.getNumericId(mediaUri) ?: mediaUri)) {
                tracks.add(
                    KnownTrack(
                        videoId = TrackMatcher.extractVideoId(link.url),
                        title = link.title.orEmpty(),
                        artist = link.artist.orEmpty(),
                        durationMs = 0L,
                        playUri = mediaUri,
                    )
                )
            }
        }
        return tracks
    }

    /**
     * Puts items matched by [shouldSkip] aside, processes the rest and returns
     * the skipped items, the results and the failures.
     */
    suspend fun <T, R> processAll(
        items: ArrayList<T>,
        workers: Int,
        maxAttempts: Int,
        timeoutSeconds: Int,
        retryWorkers: () -> Int,
        retryTimeoutSeconds: () -> Int,
        shouldSkip: suspend (T) -> Boolean,
        process: suspend (T) -> R,
        onError: suspend (T, Throwable) -> Boolean,
        onProgress: suspend (Int, Int, T) -> Unit,
    ): BatchResult<T, R> {
        // Retrying failures that are not permanent is switched off.
        val retryFailed = false
        val skipped = ArrayList<T>()
        val pending = ArrayList<T>()
        // shouldSkip runs on each item one at a time, in input order.
        for (item in items) {
            if (shouldSkip(item)) {
                skipped.add(item)
            } else {
                pending.add(item)
            }
        }
        // With nothing left to process, no stage runs and only the skipped items are returned.
        if (pending.isEmpty()) {
            return BatchResult(skipped, emptyList(), emptyList())
        }
        // coroutineScope returns only after every coroutine started inside it has finished.
        val firstPass = coroutineScope {
            runStage(maxAttempts, timeoutSeconds, workers, pending, process, onProgress, onError)
        }
        val retryable = firstPass.second.filter { !it.permanent }.map { it.item }
        if (!retryFailed || retryable.isEmpty()) {
            return BatchResult(skipped, firstPass.first, firstPass.second)
        }
        val workersForRetry = retryWorkers()
        val timeoutForRetry = retryTimeoutSeconds()
        val retried = coroutineScope {
            runStage(maxAttempts, timeoutForRetry, workersForRetry, retryable, process, onProgress, onError)
        }
        val permanentFailures = firstPass.second.filter { it.permanent }
        return BatchResult(skipped, retried.first + firstPass.first, retried.second + permanentFailures)
    }

}
