/*
 * Drains queued download links as a WorkManager foreground job. doWork holds a process-wide mutex
 * plus wake and Wi-Fi locks, puts rows left running back in the queue, then runs processQueue.
 * processQueue keeps reading status-0 rows and passes each ready batch to StagePipeline, which
 * calls resolve, handleResolveFailure and fetchAndSave. fetchAndSave downloads in chunks (or
 * through the extractor's own download), publishes the file to the chosen tree folder or the Music
 * collection, marks the row done (status 2) and launches tagging, scanning and cloud push in
 * doWork's scope. handleResolveFailure either sets a retry time in retryAfterByStage or marks the
 * row failed (status 3), and progress writes and notifications are throttled to roughly one per
 * 400 ms.
 */
package com.lansafen.music.download

import android.app.Notification
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.provider.MediaStore
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.documentfile.provider.DocumentFile
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.data.LinkDao
import app.cloud.CloudSync
import app.data.LinkEntity
import app.download.AudioStreamResolver
import app.download.BatchProgress
import app.download.DownloadFailedException
import app.download.ExtractorProcesses
import app.download.InFlightSet
import app.download.LogBuffer
import app.download.RequestTimeoutException
import app.download.ResolvedStream
import app.download.RetryThrottle
import app.download.SavedFile
import app.download.SegmentDownloader
import app.download.SkipTrackException
import app.download.StagePipeline
import app.download.StoragePaths
import app.download.TimedLockRunner
import com.lansafen.music.App
import com.lansafen.music.data.MediaUris
import com.lansafen.music.ui.MainActivity
import download.DownloadStorage
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jaudiotagger.audio.exceptions.CannotReadException
import org.jaudiotagger.audio.exceptions.CannotWriteException
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException
import org.jaudiotagger.tag.FieldDataInvalidException
import org.jaudiotagger.tag.InvalidTagException

/**
 * Foreground worker that drains the download queue: each queued item is resolved to a stream,
 * fetched in parallel chunks (falling back to the extractor's own download), saved to the chosen
 * folder or the Music collection, and tagged afterwards.
 */
class DownloadWorker(ctx: Context, p: WorkerParameters) : CoroutineWorker(ctx, p) {

    /**
     * Set after prepareExtractor's update check, so that check runs at most once per worker
     * instance.
     */
    private var extractorUpdateChecked = false
    /**
     * Running byte total at the previous speed sample; read and written only inside the
     * synchronized block in reportProgress.
     */
    private var lastBytesTotal = 0L
    /**
     * Latest throughput in MiB per second; updateNotification shows it only when it is at least
     * 0.05.
     */
    @Volatile private var speedMBps = 0.0
    /**
     * Time of the last posted progress notification; updateNotification drops posts within 400 ms
     * of it unless percent is 100.
     */
    private var lastNotificationAt = 0L
    /**
     * handleResolveFailure increments this, and the third failure of an item marks it failed
     * instead of retrying.
     */
    private val attemptsByStage = ConcurrentHashMap<Long, Int>()  // resolve attempts per stage
    /**
     * processQueue leaves an item out of a batch while its stored time is still in the future.
     */
    private val retryAfterByStage = ConcurrentHashMap<Long, Long>() // earliest retry time (ms) per stage
    /**
     * Chooses which engine resolve tries first; a retryable failure flips it so the next resolve
     * starts with the other engine.
     */
    @Volatile private var preferNewPipe = true
    /**
     * Lets reportProgress write each item's progress at most every 400 ms, except when the
     * fraction reaches 1.
     */
    private val lastProgressByStage = ConcurrentHashMap<Long, Long>() // last progress write (ms) per stage

    // Bytes-based speed sampling, fed by the per-stage progress callbacks.
    private val bytesByStage = ConcurrentHashMap<Long, Long>()
    /**
     * Sum of positive byte deltas across all items; it is also the monitor that serialises speed
     * sampling.
     */
    private val totalBytes = java.util.concurrent.atomic.AtomicLong()
    /**
     * Start of the current speed-sample window in nanoseconds.
     */
    private var lastSpeedSampleNanos = System.nanoTime()

    /**
     * The companion-level mutex serialises runs: a second worker suspends here until the first
     * returns, so two runs never take the same rows at once.
     */
    override suspend fun doWork(): Result = workerMutex.withLock {
        // The returned closure releases whatever was acquired and is called in the outer finally.
        val releaseLocks = acquireLocks()
        try {
            try {
                // Rows an interrupted earlier run left mid-download go back to the queue before
                // counting, so this run picks them up again.
                dao().requeueRunning()
                // Removes leftover per-item work directories; fetchAndSave recreates its own
                // directory for each item.
                runCatching { File(applicationContext.cacheDir, "dl").deleteRecursively() }
                val queued = dao().getAll().count { it.status == 0 }
                val carried = App.sessionDoneCount
                // Earlier finished downloads of the session are added so the counter continues,
                // e.g. 3 done before plus 5 queued gives "3/8 · starting".
                val total = queued + carried
                val title = if (total > 1) "Downloading playlist" else "Downloading"
                try {
                    // A failure to enter the foreground is swallowed, and the queue is still
                    // processed.
                    setForeground(
                        buildForegroundInfo(
                            title,
                            if (total > 0) "$carried/$total \u00b7 starting" else "Checking queue\u2026",
                            total == 0,
                        )
                    )
                } catch (e: Exception) {
                }
                // Shared with processQueue and fetchAndSave, which update them from concurrent
                // items.
                val done = AtomicInteger()
                val failed = AtomicInteger()
                // coroutineScope returns only after every task launched through launchTask (the
                // deferred tagging work) has finished, so the summary comes after that work.
                coroutineScope {
                    processQueue(done, failed) { block -> launch { block() } }
                }
                val location = DownloadStorage.folderLabel(applicationContext)
                // The summary replaces the progress notification only when something finished or
                // failed; an empty run posts nothing here.
                if (done.get() > 0 || failed.get() > 0) {
                    val summary = if (failed.get() == 0) "Saved ${done.get()} to $location"
                    else "Saved ${done.get()} to $location \u00b7 ${failed.get()} failed"
                    try {
                        NotificationManagerCompat.from(applicationContext)
                            .notify(NOTIFICATION_ID, buildNotification("Downloads", 100, false, summary))
                    } catch (e: SecurityException) {
                    }
                }
                Result.success()
            } catch (e: CancellationException) {
                // On cancellation, rows that were mid-download are requeued. The result is retry
                // unless the worker was stopped or fetchAndSave threw its "stopped" cancellation.
                dao().requeueRunning()
                if (!isStopped && e.message != "stopped") Result.retry() else Result.success()
            }
        } finally {
            // Runs on success, failure and cancellation alike, so the wake and Wi-Fi locks never
            // outlive the run.
            releaseLocks()
        }
    }

    /**
     * Used when WorkManager asks for foreground info before doWork posts its own; it shows an
     * indeterminate bar.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo =
        buildForegroundInfo("Preparing download\u2026", "Checking queue\u2026", true)

    /** Runs batches of queued items (status 0) until the queue is empty or the worker is stopped. */
    private suspend fun processQueue(
        done: AtomicInteger,
        failed: AtomicInteger,
        launchTask: (suspend () -> Unit) -> Unit,
    ) {
        // Counts distinct item ids across all batches of this run; seen.add is true only for a new
        // id, so a retried item is not counted twice.
        val total = AtomicInteger()
        val seen = ConcurrentHashMap.newKeySet<Long>()
        val inFlight = InFlightSet()
        // Each pass re-reads the table, so items queued during a batch join the next pass.
        while (!isStopped) {
            val now = System.currentTimeMillis()
            val pending = dao().getAll().filter { it.status == 0 }
            // Items still inside their backoff window stay pending but are left out of this batch.
            val ready = pending.filter { (retryAfterByStage[it.id] ?: 0L) <= now }
            if (ready.isEmpty()) {
                // Everything left is backing off: sleep until the soonest retry, or stop.
                val nextRetry = pending.mapNotNull { retryAfterByStage[it.id] }.minOrNull() ?: return
                // Sleep is clamped to 250 ms–5 s; with the next retry 20 s away it sleeps 5 s and
                // re-reads, so newly queued items are not stuck behind the backoff. With nothing
                // pending at all, the function returns.
                delay((nextRetry - now).coerceIn(250L, 5000L))
                continue
            }
            total.addAndGet(ready.count { seen.add(it.id) })

            // "connectivity" is the connectivity service name; if the manager is unavailable, the
            // network is treated as fast.
            val connectivity = applicationContext.getSystemService("connectivity") as? ConnectivityManager
            val fastNetwork = if (connectivity == null) {
                true
            } else {
                val network = connectivity.activeNetwork
                val capabilities = if (network != null) connectivity.getNetworkCapabilities(network) else null
                // Only Wi-Fi or Ethernet counts as fast; cellular, other transports or no active
                // network count as slow.
                capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            }
            // Concurrent items: the ready count, clamped to 1..8 on a fast network or 1..4
            // otherwise, then bounded by the throttle, e.g. 10 ready on Wi-Fi with a limit of 6
            // gives 6.
            val tracks = minOf(
                ready.size.coerceIn(1, if (fastNetwork) 8 else 4),
                RetryThrottle.concurrencyLimit.get().coerceAtLeast(1),
            )
            // Concurrent resolves: 4 on a fast network, 3 otherwise, bounded by the throttle's
            // retry limit, at least 1 and never above 4.
            val resolvers = minOf(if (fastNetwork) 4 else 3, RetryThrottle.retryLimit.get().coerceAtLeast(1))
                .coerceAtMost(4)
            // Chunk parallelism per file shrinks as items grow: 1 item gives 4, 5 items give 3, 6
            // or 8 items give 2.
            val chunks = (16 / tracks.coerceAtLeast(1)).coerceIn(1, 4)
            // Shared by every item in the batch for per-item fractions, the in-flight ids and the
            // distinct-item total.
            val progress = BatchProgress(total, inFlight)
            LogBuffer.log(
                "batch " + ready.size + " songs wifi=" + fastNetwork + " tracks=" + tracks + " chunks=" + chunks +
                    " resolvers=" + resolvers
            )
            updateNotification(progress, done.get(), total.get(), ready.firstOrNull()?.title ?: "Starting", 0)

            // Arguments in order: the batch, item concurrency, 2, resolver concurrency, the item's
            // batch index, the fast-network flag, then the resolve, resolve-failure, fetch and
            // final callbacks; the second element of the result lists the failures.
            val result = StagePipeline.run(
                ready, tracks, 2, resolvers,
                { item: LinkEntity -> ready.indexOf(item) },
                { _: LinkEntity -> fastNetwork },
                { item: LinkEntity -> resolve(item) },
                { item: LinkEntity, error: Throwable ->
                    inFlight.remove(item.id)
                    // The notification is refreshed right away so the failed item's slot drops
                    // from the in-flight count.
                    updateNotification(progress, done.get(), total.get(), item.title ?: "Downloading", 0)
                    // handleResolveFailure always throws, either SkipTrackException for a
                    // scheduled retry or DownloadFailedException, and the pipeline receives that
                    // exception.
                    handleResolveFailure(item, error)
                },
                { item: LinkEntity, stream: ResolvedStream ->
                    inFlight.add(item.id)
                    fetchAndSave(item, stream, chunks, progress, done, launchTask)
                },
                { _: LinkEntity -> },
            )
            // Each failure is checked against a fresh row, because handleResolveFailure may
            // already have set status 3 or left the item queued for retry.
            for (failure in result.second) {
                val item = failure.item as LinkEntity
                val current = dao().getById(item.id) ?: item
                val status = current.status
                // Items already done (2), failed (3) or requeued (0) are left alone.
                if (status != 2 && status != 3 && status != 0) {
                    // The pipeline's message is wrapped so friendlyError can map it; the stored
                    // text is capped at 400 characters.
                    val message = friendlyError(RuntimeException(failure.message)).take(400)
                    LogBuffer.log("stage id=" + item.id + " failed " + message)
                    dao().updateMeta(
                        current.id, 3, 0.0f,
                        current.title ?: item.title,
                        current.artist ?: item.artist,
                        current.mediaUri, message,
                    )
                    // Counted here only for rows no earlier step had finished, failed or requeued,
                    // so a failure is never counted twice.
                    failed.incrementAndGet()
                    inFlight.remove(item.id)
                    updateNotification(progress, done.get(), total.get(), "Failed", 0)
                }
            }
        }
    }

    /**
     * Downloads one resolved item into its own cache directory, publishes it and marks the row
     * done. Exceptions propagate to the pipeline as the item's failure.
     */
    private suspend fun fetchAndSave(
        item: LinkEntity,
        stream: ResolvedStream,
        chunks: Int,
        progress: BatchProgress,
        done: AtomicInteger,
        launchTask: (suspend () -> Unit) -> Unit,
    ) {
        val workDir = File(applicationContext.cacheDir, "dl/" + item.id)
        // Clearing first keeps an earlier attempt's files, such as an old extracted.* file, from
        // being picked up.
        workDir.deleteRecursively()
        workDir.mkdirs()
        try {
            val audioFile = File(workDir, "track." + stream.ext)
            val videoUrl = stream.videoUrl
            val videoFile = if (videoUrl != null) File(workDir, "video.bin") else null
            val client = AudioStreamResolver.client
            val gate = AudioStreamResolver.limiter
            val parts = chunks.coerceIn(1, 4)
            val length = stream.contentLength
            // Chunk size is the length split into parts, clamped to 512 KiB..8 MiB: 10 MB over 4
            // parts gives 2.5 MB, 1 MB gives 512 KiB, 100 MB gives 8 MiB, and unknown length gives
            // 4 MiB.
            val chunkSize = if (length <= 0L) 4194304L
            else ((length + parts - 1L) / parts).coerceIn(524288L, 8388608L)
            // The downloader's status notes are stored as the row's message.
            val downloader = SegmentDownloader(client, chunkSize, chunks, gate) { note: String ->
                dao().setMessage(item.id, note)
            }
            // The audio URL is always fetched; a video URL is added only when the resolver
            // supplied one.
            val targets = buildList {
                add(stream.audioUrl to audioFile)
                if (videoUrl != null && videoFile != null) add(videoUrl to videoFile)
            }
            val started = System.nanoTime()
            Log.i(TAG, "stage id=" + item.id + " fetch start chunks=" + chunks + " bytes=" + length)
            // Every progress callback from either transfer refreshes this, and the watchdog below
            // reads it.
            val lastData = AtomicLong(System.currentTimeMillis())
            val stalled = AtomicBoolean(false)
            var fetched: Boolean
            try {
                coroutineScope {
                    val transfers = targets.map { (url, target) ->
                        launch {
                            downloader.download(url, target) { bytes: Long, expected: Long ->
                                lastData.set(System.currentTimeMillis())
                                // Only the audio transfer drives the visible progress; the video
                                // transfer only keeps the watchdog from firing.
                                if (target == audioFile) {
                                    reportProgress(item, stream, bytes, expected, progress, done.get())
                                }
                            }
                        }
                    }
                    // Stall watchdog: stop the transfers once no data arrived for 60 seconds.
                    launch {
                        // The loop ends once every transfer has finished or been cancelled, which
                        // lets coroutineScope return.
                        while (transfers.any { it.isActive }) {
                            delay(1_000L)
                            if (System.currentTimeMillis() - lastData.get() >= 60_000L) {
                                stalled.set(true)
                                transfers.forEach { it.cancel() }
                            }
                        }
                    }
                }
                // This timeout is caught by the general handler below, so unless its text matches
                // a permanent error, a stall ends in the extractor fallback rather than a failure.
                if (stalled.get()) {
                    throw RequestTimeoutException("No data for 60 seconds. Tap retry.")
                }
                // A file under 8000 bytes counts as a failed fetch and also sends the item to the
                // extractor fallback.
                fetched = audioFile.length() >= 8000L
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the worker is not mistaken for a fetch error and
                // turned into a fallback.
                throw e
            } catch (e: Throwable) {
                // Errors that a retry cannot fix fail the item at once instead of trying the
                // extractor.
                if (isPermanent(e)) {
                    throw DownloadFailedException(friendlyError(e))
                }
                Log.w(TAG, "parallel fetch failed; using extractor file", e)
                fetched = false
            }
            if (isStopped) {
                throw CancellationException("stopped")
            }
            val fetchedFile = if (fetched) {
                audioFile
            } else {
                // Partial files are deleted; because the video file no longer exists,
                // combineStreams then receives null for it.
                audioFile.delete()
                videoFile?.delete()
                Log.i(TAG, "stage id=" + item.id + " fetch extractor file")
                // The extractor downloads best audio, or the best combined format ("ba/b"), into
                // the work directory; the result is the first file whose name starts with
                // "extracted.".
                ExtractorProcesses.run("file-" + item.id) {
                    val request = YoutubeDLRequest(item.url)
                    request.addOption("--no-playlist")
                    request.addOption("-f", "ba/b")
                    request.addOption("-o", File(workDir, "extracted.%(ext)s").absolutePath)
                    YoutubeDL.getInstance().execute(request, "file-" + item.id, null)
                    workDir.listFiles()?.firstOrNull { it.name.startsWith("extracted.") }
                        ?: throw IllegalStateException("The audio file was empty")
                }
            }
            // Clamped to at least 1 ms so the speed calculation below never divides by zero.
            val fetchMs = ((System.nanoTime() - started) / 1000000L).coerceAtLeast(1L)
            // The video file is passed only when it is still on disk.
            val file = combineStreams(fetchedFile, if (videoFile == null || !videoFile.exists()) null else videoFile)
            if (file.length() < 8000L) {
                throw IllegalStateException("The audio file was empty")
            }
            // The extension comes from the actual file, so an extractor download in another
            // container keeps its real extension; the resolved one is the fallback.
            var ext = file.extension.lowercase(Locale.ROOT)
            if (ext.isBlank()) ext = stream.ext
            var title = stream.title
            if (title.isBlank()) title = item.title ?: file.nameWithoutExtension
            var artist = stream.artist
            if (artist.isBlank()) artist = item.artist ?: ""
            val mime = AudioStreamResolver.mimeForExtension(ext)
            val publishStart = System.nanoTime()
            // Characters that are invalid in file names become underscores, and the name is capped
            // at 120 characters, e.g. "AC/DC: Live?" becomes "AC_DC_ Live_".
            val safeName = Regex("[\\\\/:*?\"<>|]").replace(title, "_").take(120).trim()
            val saved = publish(file, if (safeName.isBlank()) "Audio" else safeName, ext, mime, title, artist)
            val publishMs = (System.nanoTime() - publishStart) / 1000000L
            val mediaUri = saved.playback
            // URIs whose authority contains "media" are normalised through MediaUris; document and
            // file URIs are stored unchanged.
            val savedUri = (if ((mediaUri.authority ?: "").contains("media", true)) MediaUris.normalize(mediaUri)
            else mediaUri).toString()
            // Marks the row done at full progress and clears its message.
            dao().updateMeta(item.id, 2, 1.0f, title, artist, savedUri, null)
            progress.fractions.remove(item.id)
            progress.inFlight.remove(item.id)
            val doneCount = done.incrementAndGet()
            val megabytes = file.length() / 1048576.0
            // MiB over seconds, e.g. 5 MiB fetched in 2000 ms logs 2.50 MB/s.
            val speed = megabytes / (fetchMs / 1000.0)
            Log.i(
                TAG,
                "stage id=" + item.id + " bytes=" + file.length() + " fetch=" + fetchMs + "ms publish=" + publishMs +
                    "ms " + String.format("%.2f", speed) + "MB/s title=" + title
            )
            updateNotification(progress, doneCount, progress.total.get(), title, 100)
            // The row is read again, so a target playlist set while the item was downloading is
            // used.
            val playlistId = (dao().getById(item.id) ?: item).targetPlaylistId
            if (playlistId != null) {
                // A failure to add to the playlist is only logged; the download stays done.
                runCatching { App.instance.database.playlistDao().addSong(playlistId, savedUri) }
                    .exceptionOrNull()?.let { Log.w(TAG, "playlist add failed", it) }
            }
            // Tagging runs after the item already counts as done. It writes through saved.write,
            // so the work directory removed in finally is not needed. A tagging failure is only
            // logged.
            launchTask {
                runCatching { writeTags(saved.write, ext, title, artist, null) }
                    .onFailure { Log.w(TAG, "stage id=" + item.id + " tagging failed", it) }
                // A scan path exists only for legacy storage or a tree save with a derived path;
                // scanning again lets the index pick up the new tags.
                saved.scanPath?.let { scanFile(it, mime) }
                // Then the saved link goes to the signed-in user's cloud backup.
                dao().getById(item.id)?.let { CloudSync.pushLinks(listOf(it)) }
            }
        } finally {
            // The work directory is removed after success or failure; the deferred tagging task
            // reads only saved.write.
            workDir.deleteRecursively()
        }
    }

    /** Decides between a delayed retry ([SkipTrackException]) and a final failure ([DownloadFailedException]); never returns. */
    private suspend fun handleResolveFailure(item: LinkEntity, e: Throwable): Nothing {
        // A skip passes through unchanged, so a retry already scheduled keeps its time and no
        // further attempt is counted.
        if (e is SkipTrackException) throw e
        if (e is CancellationException) throw e
        val joined = errorLines(e).joinToString(" ")
        // The reason is a short label for the log and the retry message; unmatched errors use the
        // friendly text cut to 80 characters.
        val reason = if (joined.contains("429", true) || joined.contains("rate", true) ||
            joined.contains("bot", true) || joined.contains("captcha", true)
        ) {
            "YouTube rate limit"
        } else if (joined.contains("didn't answer", true) || joined.contains("timeout", true) ||
            joined.contains("timed out", true)
        ) {
            "YouTube didn't answer"
        } else if (joined.contains("no data", true)) {
            "no data"
        } else {
            friendlyError(e).take(80)
        }
        // merge returns the updated count, so the first failure of an item gives 1.
        val attempt = attemptsByStage.merge(item.id, 1) { a, b -> a + b } ?: 1
        LogBuffer.log("stage id=" + item.id + " attempt " + attempt + " " + reason)
        val message = e.message ?: e.javaClass.simpleName
        Log.w(TAG, "stage id=" + item.id + " resolve fail " + e.javaClass.simpleName + ": " + message)
        // Rate-limit-like messages, or exception classes named Bot or Captcha, call
        // RetryThrottle.halveLimits, and its result is logged.
        if (RetryThrottle.isRetryable(message) || e.javaClass.simpleName.contains("Bot") ||
            e.javaClass.simpleName.contains("Captcha")
        ) {
            Log.w(TAG, "stage backoff tracks=" + RetryThrottle.halveLimits(message.take(80)) + " because " + message)
        }
        // The third failure, an explicit download failure, or a permanent error marks the row
        // failed and stops retrying.
        if (e is DownloadFailedException || isPermanent(e) || attempt >= 3) {
            val error = friendlyError(e).take(400)
            dao().updateMeta(item.id, 3, 0.0f, item.title, item.artist, item.mediaUri, error)
            throw DownloadFailedException(error)
        }
        // The wait grows with each attempt: 20 s after the first and 40 s after the second; the
        // third attempt fails above, so the 60 s cap is not reached here.
        val waitSeconds = (attempt.coerceAtLeast(1) * 20).coerceAtMost(60)
        // processQueue leaves the item out until this time passes.
        retryAfterByStage[item.id] = waitSeconds * 1000L + System.currentTimeMillis()
        dao().setMessage(item.id, "Retrying in " + waitSeconds + "s, " + reason)
        throw SkipTrackException(reason)
    }

    private suspend fun reportProgress(
        item: LinkEntity,
        stream: ResolvedStream,
        bytes: Long,
        totalLength: Long,
        progress: BatchProgress,
        doneCount: Int,
    ) {
        val now = System.currentTimeMillis()
        // With an unknown total length the fraction stays 0, so only the label and speed change.
        val fraction = if (totalLength > 0L) (bytes.toFloat() / totalLength).coerceIn(0.0f, 1.0f) else 0.0f
        // Throttles each item to one write per 400 ms; a final fraction of 1 always gets through.
        if (now - (lastProgressByStage[item.id] ?: 0L) < 400L && fraction < 1.0f) return
        lastProgressByStage[item.id] = now
        dao().setProgress(item.id, fraction)
        progress.fractions[item.id] = fraction.coerceIn(0.0f, 1.0f)
        // The delta is measured against this item's previous report; a smaller count (a restarted
        // transfer) is clamped to 0.
        val previous = bytesByStage.put(item.id, bytes)
        val delta = (bytes - (previous ?: 0L)).coerceAtLeast(0L)
        // Parallel tracks report at once: one at a time takes the speed sample.
        if (delta != 0L) synchronized(totalBytes) {
            val sum = totalBytes.addAndGet(delta)
            val nowNanos = System.nanoTime()
            // Elapsed seconds since the window began; a sample is taken only after at least 0.5 s.
            val elapsed = (nowNanos - lastSpeedSampleNanos) / 1E9
            if (elapsed >= 0.5) {
                // MiB per second over the window, e.g. 3 MiB added in 0.6 s gives 5.0.
                speedMBps = (sum - lastBytesTotal) / elapsed / 1048576.0
                lastBytesTotal = sum
                lastSpeedSampleNanos = nowNanos
            }
        }
        var label = stream.title
        // The notification label falls back to the row title, then to "Downloading".
        if (label.isBlank()) label = item.title ?: "Downloading"
        updateNotification(progress, doneCount, progress.total.get(), label, (fraction * 100).toInt())
    }

    /** Tries the preferred extractor first, then the other one. */
    private suspend fun resolve(item: LinkEntity): ResolvedStream {
        val started = System.nanoTime()
        // Both engines are tried in turn; the order follows preferNewPipe.
        val engines = if (preferNewPipe) listOf("newpipe", "ytdlp") else listOf("ytdlp", "newpipe")
        var lastError: Throwable? = null
        for (engine in engines) {
            try {
                val stream = if (engine == "newpipe") {
                    // The first engine runs through TimedLockRunner, keyed by item id.
                    TimedLockRunner.runWithTimeout("newpipe-" + item.id) { AudioStreamResolver.resolveAudioStream(item.quality, item.url) } as ResolvedStream
                } else {
                    // The ytdlp path first makes sure the engine starts and checks for an update
                    // once per worker.
                    prepareExtractor()
                    ExtractorProcesses.run("g-" + item.id) { resolveWithYtDlp(item) }
                }
                LogBuffer.log(
                    "stage id=" + item.id + " resolve " + engine + " " +
                        ((System.nanoTime() - started) / 1000000L).coerceAtLeast(0L) + "ms"
                )
                // A success with the first engine keeps it preferred for later items.
                if (engine == "newpipe") preferNewPipe = true
                return stream
            } catch (e: Throwable) {
                // Cancellation propagates at once and does not fall through to the other engine.
                if (e is CancellationException) throw e
                LogBuffer.log("stage id=" + item.id + " " + engine + " fail " + e.javaClass.simpleName + ": " + e.message)
                // Permanent errors end resolution at once, without trying the second engine.
                if (isPermanent(e)) {
                    throw DownloadFailedException(friendlyError(e))
                }
                val message = e.message ?: e.javaClass.simpleName
                if (RetryThrottle.isRetryable(message)) {
                    // A retryable failure points the preference at the other engine: a failure on
                    // newpipe prefers ytdlp, and a failure on ytdlp prefers newpipe.
                    preferNewPipe = engine != "newpipe"
                    RetryThrottle.halveLimits(e.message?.take(80) ?: engine)
                }
                lastError = e
            }
        }
        // Both engines are tried on every call, so the error thrown comes from whichever engine
        // was tried second.
        throw lastError ?: IOException("Couldn't find the audio")
    }

    @Throws(
        IOException::class, CannotReadException::class, CannotWriteException::class,
        InvalidAudioFrameException::class, ReadOnlyFileException::class, FieldDataInvalidException::class,
        InvalidTagException::class,
    )
    /**
     * Tags through a temporary copy: the whole document is copied out, tagged by writeAudioTags,
     * then copied back. If either stream cannot be opened, it returns without tagging.
     */
    private fun writeTags(uri: Uri, ext: String, title: String, artist: String, cover: ByteArray?) {
        // WebM/Opus files are left untagged.
        if (ext.equals("webm", true) || ext.equals("opus", true)) return
        val context = applicationContext
        // The nanoTime part gives each call its own temporary name, so concurrent tagging tasks
        // use different files.
        val temp = File(context.cacheDir, "tag_" + System.nanoTime() + "." + ext)
        try {
            val input = context.contentResolver.openInputStream(uri) ?: return
            input.use { source -> FileOutputStream(temp).use { source.copyTo(it, 8192) } }
            writeAudioTags(temp, title, artist, cover)
            // Mode "wt" truncates the document, so a tagged file shorter than the original leaves
            // no trailing bytes.
            val output = context.contentResolver.openOutputStream(uri, "wt") ?: return
            output.use { target -> FileInputStream(temp).use { it.copyTo(target, 8192) } }
        } finally {
            // The temporary copy is deleted on every path, including the early returns and tagging
            // exceptions.
            temp.delete()
        }
    }

    /** Asks MediaScanner to index [path]; waits up to 8 seconds for the resulting content URI. */
    @Throws(InterruptedException::class)
    private fun scanFile(path: String, mime: String): Uri? {
        var scanned: Uri? = null
        val lock = Object()
        // The callback runs on another thread; it stores the URI and then wakes the waiting
        // caller.
        MediaScannerConnection.scanFile(applicationContext, arrayOf(path), arrayOf(mime)) { _, uri ->
            scanned = uri
            synchronized(lock) { lock.notifyAll() }
        }
        synchronized(lock) {
            // Returns null if no URI arrived within 8 seconds; a URI that came first ends the wait.
            if (scanned == null) lock.wait(8000L)
        }
        return scanned
    }

    private fun resolveWithYtDlp(item: LinkEntity): ResolvedStream {
        if (!App.instance.initEngine()) {
            throw IllegalStateException("Extractor engine failed to start on this device")
        }
        // The quality cutoff chooses the format chain: at 160 or below it prefers m4a at no more
        // than 160 kbps, and above that it prefers m4a at any bitrate; both fall back to any best
        // audio, then best overall.
        val format = if (item.quality <= 160) "ba[abr<=160][ext=m4a]/ba[ext=m4a]/ba[abr<=160]/ba/b" else "ba[ext=m4a]/ba/b"
        val url = item.url
        val request = YoutubeDLRequest(url)
        request.addOption("--no-playlist")
        // -g makes the extractor print direct media URLs instead of downloading.
        request.addOption("-g")
        request.addOption("-f", format)
        request.addOption("--extractor-args", "youtube:player_client=default,android_vr,tv,web_safari")
        // The extractor cache is kept in filesDir, so it survives the cache cleanup at the start
        // of doWork.
        val cacheDir = File(applicationContext.filesDir, "ytdlp-cache")
        cacheDir.mkdirs()
        request.addOption("--cache-dir", cacheDir.absolutePath)
        request.addOption("--no-warnings")
        val out = YoutubeDL.getInstance().execute(request, "g-" + item.id) { _, _, _ -> }.out ?: ""
        // Only lines that look like URLs are kept; with none, the last non-blank output line
        // becomes the error.
        val urls = out.lines().map { it.trim() }.filter { it.startsWith("http") }
        if (urls.isEmpty()) {
            throw IllegalStateException(out.lineSequence().lastOrNull { !it.isBlank() } ?: "No stream URL")
        }
        val audioUrl = urls.last()
        var videoUrl = urls.drop(1).firstOrNull()
        val mimeHint = AudioStreamResolver.mimeFromUrl(audioUrl)
        // The extension defaults to m4a and changes only when the audio URL has a MIME hint
        // containing webm, mpeg, ogg or opus.
        var ext = "m4a"
        if (mimeHint != null) {
            if (mimeHint.contains("webm")) {
                ext = "webm"
            } else if (mimeHint.contains("mpeg")) {
                ext = "mp3"
            } else if (mimeHint.contains("ogg") || mimeHint.contains("opus")) {
                ext = "opus"
            }
        }
        // A video URL is kept only when the audio URL's MIME hint is missing or is not an audio/
        // type.
        if (videoUrl != null) {
            val audioMime = AudioStreamResolver.mimeFromUrl(audioUrl)
            if (audioMime != null && audioMime.startsWith("audio/")) videoUrl = null
        }
        val mime = AudioStreamResolver.mimeForExtension(ext)
        val videoId = Regex("(?:v=|youtu\\.be/|shorts/)([A-Za-z0-9_-]{6,})").find(url)?.groupValues?.get(1)
        val thumbnail = if (videoId != null) "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg" else null
        return ResolvedStream(audioUrl, videoUrl, ext, mime, item.title ?: "", item.artist ?: "", thumbnail, item.quality)
    }

    /** Holds a partial wake lock (up to 6 hours) and, if possible, a Wi-Fi lock; returns their release. */
    private fun acquireLocks(): () -> Unit {
        val context = applicationContext
        val power = context.getSystemService("power") as PowerManager
        val wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "melodrift:download")
        // Not reference-counted, so the single release in the closure frees the lock however it
        // was acquired.
        wakeLock.setReferenceCounted(false)
        // The timeout of 21600000 ms (6 hours) frees the lock even if the release closure never
        // runs.
        wakeLock.acquire(21600000L)
        // A missing Wi-Fi manager or a failed acquire leaves the Wi-Fi lock null, and downloads go
        // ahead without it.
        val wifiLock = try {
            val wifi = context.getSystemService("wifi") as WifiManager
            val lock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "melodrift:download")
            lock.setReferenceCounted(false)
            lock.acquire()
            lock
        } catch (e: Exception) {
            null
        }
        // Only locks that are still held are released, so calling this after a timeout does not
        // throw.
        return {
            if (wakeLock.isHeld) wakeLock.release()
            if (wifiLock != null && wifiLock.isHeld) wifiLock.release()
        }
    }

    internal fun prepareExtractor() {
        if (!App.instance.initEngine()) {
            throw IllegalStateException("Extractor engine failed to start on this device")
        }
        if (extractorUpdateChecked) return
        // Milliseconds since the stored update time; the stored value is 0 when no update was ever
        // recorded.
        val sinceUpdate = System.currentTimeMillis() - App.instance.prefs.getLong("ytdlp_updated_at", 0L)
        // Update yt-dlp when it never was, or more than an hour ago; checked once per worker.
        if (App.instance.prefs.getLong("ytdlp_updated_at", 0L) == 0L || sinceUpdate > 3600000L) {
            try {
                NotificationManagerCompat.from(applicationContext)
                    .notify(NOTIFICATION_ID, buildNotification("Updating extractor\u2026", 0))
            } catch (e: SecurityException) {
            }
            // Runs synchronously on the resolving coroutine, so the first ytdlp resolve of a run
            // waits for the update.
            App.instance.updateYtDlp(true)
        }
        // Set even when no update was needed, so later resolves skip the check.
        extractorUpdateChecked = true
    }

    /**
     * From API 29 on, the data-sync foreground type is declared; older versions pass 0.
     */
    private fun buildForegroundInfo(title: String, text: String, indeterminate: Boolean): ForegroundInfo =
        if (Build.VERSION.SDK_INT >= 29) {
            ForegroundInfo(
                NOTIFICATION_ID,
                buildNotification(title, 0, text = text, indeterminate = indeterminate),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
            )
        } else {
            ForegroundInfo(NOTIFICATION_ID, buildNotification(title, 0, text = text, indeterminate = indeterminate), 0)
        }

    /**
     * Throttled like per-item progress: posts closer than 400 ms are dropped unless percent is
     * 100.
     */
    private fun updateNotification(progress: BatchProgress, done: Int, total: Int, label: String, percent: Int) {
        val now = System.currentTimeMillis()
        if (now - lastNotificationAt < 400L && percent < 100) return
        lastNotificationAt = now
        val carried = App.sessionDoneCount
        val doneAll = done + carried
        val totalAll = total + carried
        // With several items, the overall bar is done items plus the sum of partial fractions over
        // the total, e.g. 2 done plus fractions 0.5 and 0.3 out of 5 gives 56; it is capped at 99
        // until the summary.
        val overall = if (totalAll <= 1) {
            percent
        } else {
            val denominator = totalAll.coerceAtLeast(1)
            var partial = 0.0f
            for (fraction in progress.fractions.values) {
                partial += fraction
            }
            ((doneAll + partial) / denominator * 100).toInt().coerceIn(0, 99)
        }
        val inFlightCount = progress.inFlight.ids.size
        // Speeds under 0.05 MiB/s are left out of the text.
        val speed = if (speedMBps >= 0.05) " \u00b7 " + String.format("%.1f", speedMBps) + " MB/s" else ""
        val text = if (totalAll <= 1) label + " \u00b7 " + percent + "%" + speed
        else doneAll.toString() + "/" + totalAll + " \u00b7 " + inFlightCount + " in flight \u00b7 " + label + speed
        val title = if (totalAll <= 1) "Downloading" else "Downloading playlist"
        try {
            NotificationManagerCompat.from(applicationContext).notify(
                NOTIFICATION_ID,
                buildNotification(title, overall, text = text, indeterminate = totalAll <= 0),
            )
        } catch (e: SecurityException) {
        }
    }

    /** Saves [file] to the user's chosen folder if it is still writable, else to Music. */
    @Throws(IOException::class, InterruptedException::class)
    private fun publish(file: File, baseName: String, ext: String, mime: String, title: String, artist: String): SavedFile {
        val context = applicationContext
        // The chosen folder is read from private preferences; with no entry, files go straight to
        // Music.
        val treeString = context.getSharedPreferences("lansafen", Context.MODE_PRIVATE).getString("download_tree_uri", null)
        var treeUri: Uri? = null
        if (treeString != null) {
            val parsed = Uri.parse(treeString)
            // The chosen folder is only used while its write grant is still persisted.
            if (context.contentResolver.persistedUriPermissions.any { it.uri == parsed && it.isWritePermission }) {
                treeUri = parsed
            } else {
                // With a stale grant, the folder is forgotten and the fallback flag is set.
                context.getSharedPreferences("lansafen", Context.MODE_PRIVATE).edit().remove("download_tree_uri")
                    .putBoolean("download_location_fallback", true).apply()
            }
        }
        if (treeUri != null) {
            try {
                // Any error while saving to the tree falls back to the Music collection and drops
                // the chosen folder for later saves.
                return saveToTree(file, baseName, ext, mime, treeUri)
            } catch (e: Exception) {
                Log.w(TAG, "chosen folder failed; using Music/Lansafen", e)
                context.getSharedPreferences("lansafen", Context.MODE_PRIVATE).edit().remove("download_tree_uri")
                    .putBoolean("download_location_fallback", true).apply()
            }
        }
        val resolver = context.contentResolver
        var extension = ext.lowercase(Locale.ROOT)
        if (extension.isBlank()) extension = "m4a"
        val uri: Uri
        // From API 29 on, the row is inserted as pending and is cleared only after the bytes are
        // copied, so other apps do not see a half-written file.
        if (Build.VERSION.SDK_INT >= 29) {
            val values = ContentValues()
            values.put("_display_name", "$baseName.$extension")
            values.put("mime_type", mime)
            values.put("relative_path", Environment.DIRECTORY_MUSIC + "/Lansafen")
            values.put("title", title)
            values.put("artist", artist)
            values.put("is_music", 1)
            values.put("is_pending", 1)
            uri = resolver.insert(MediaStore.Audio.Media.getContentUri("external_primary"), values)
                ?: throw IllegalStateException("MediaStore insert failed")
            resolver.openOutputStream(uri)!!.use { output ->
                FileInputStream(file).use { it.copyTo(output, 8192) }
            }
            val published = ContentValues()
            published.put("is_pending", 0)
            resolver.update(uri, published, null, null)
        } else {
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Lansafen")
            dir.mkdirs()
            // On older versions, name clashes get a counter starting at 1, e.g. "Song.m4a" becomes
            // "Song (1).m4a".
            var target = File(dir, "$baseName.$extension")
            var n = 1
            while (target.exists()) {
                target = File(dir, "$baseName (${n++}).$extension")
            }
            file.copyTo(target)
            // The scanned media URI is used when the scan answers within its wait; otherwise a
            // file URI is used.
            uri = scanFile(target.absolutePath, mime) ?: Uri.fromFile(target)
            // The path is scanned again once the tags are written.
            return SavedFile(uri, uri, target.absolutePath)
        }
        // MediaStore already indexes the inserted row, so no scan path is returned.
        return SavedFile(uri, uri, null)
    }

    @Throws(IOException::class, InterruptedException::class)
    private fun saveToTree(file: File, baseName: String, ext: String, mime: String, treeUri: Uri): SavedFile {
        val context = applicationContext
        val folder = DocumentFile.fromTreeUri(context, treeUri)!!
        // A failed folder listing counts as empty, so collision naming then starts from the plain
        // name.
        val existing: Set<String> = runCatching { folder.listFiles().mapNotNull { it.name }.toSet() }
            .getOrDefault(emptySet())
        var extension = ext.trim().trim('.')
        if (extension.isBlank()) extension = "m4a"
        var name = baseName.trim()
        if (name.isBlank()) name = "Audio"
        var displayName = "$name.$extension"
        // Clashes in the tree get a counter starting at 2, e.g. "Song.m4a" becomes "Song (2).m4a".
        if (displayName in existing) {
            var n = 2
            while (true) {
                displayName = "$name ($n).$extension"
                if (displayName !in existing) break
                n++
            }
        }
        val created = folder.createFile(mime, displayName)
            ?: throw IllegalStateException("Couldn't create a file in the chosen folder")
        val documentUri = created.uri
        val output = context.contentResolver.openOutputStream(documentUri)
            ?: throw IllegalStateException("Couldn't write the file")
        output.use { target -> FileInputStream(file).use { it.copyTo(target, 8192) } }
        // Best-effort filesystem path of the new document, so MediaScanner can index it.
        val treeDocumentId = StoragePaths.treeDocumentId(treeUri.toString())
        val relative = if (treeDocumentId != null) StoragePaths.relativePath(treeDocumentId) else null
        val fileName = displayName.trim().trim('/')
        val path = if (treeDocumentId != null && relative != null && !fileName.isBlank()) {
            // A volume id of "primary" or "home" maps to /storage/emulated/0; another id such as
            // "1234-ABCD" maps to /storage/1234-ABCD.
            var volume = treeDocumentId.substringBefore(':')
            if (volume.isBlank()) volume = "primary"
            (if (volume != "primary" && volume != "home") "/storage/$volume" else "/storage/emulated/0") +
                "/" + relative + "/" + fileName
        } else {
            null
        }
        val mediaUri = if (path != null) scanFile(path, mime) else null
        // Playback prefers the scanned media URI, while writes such as tagging always go to the
        // document URI.
        return SavedFile(mediaUri ?: documentUri, documentUri, path)
    }

    private fun buildNotification(
        title: String,
        progress: Int,
        ongoing: Boolean = true,
        text: String? = null,
        indeterminate: Boolean = false,
    ): Notification {
        val context = applicationContext
        // Ongoing notifications show the download icon and a progress bar; the final summary
        // passes ongoing false, so it gets the done icon and no bar. Tapping either opens
        // MainActivity.
        val builder = NotificationCompat.Builder(context, "downloads")
            .setSmallIcon(if (ongoing) android.R.drawable.stat_sys_download else android.R.drawable.stat_sys_download_done)
            .setContentTitle(title)
            .setContentText(text)
            .setOnlyAlertOnce(true)
            .setOngoing(ongoing)
            .setContentIntent(
                PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
            )
        if (ongoing) {
            builder.setProgress(100, progress.coerceIn(0, 100), indeterminate)
        }
        return builder.build()
    }

    companion object {
        private const val TAG = "DownloadWorker"
        private const val NOTIFICATION_ID = 7041

        // Only one worker run drains the queue at a time.
        private val workerMutex = Mutex()

        /**
         * Every call returns the DAO from the app database.
         */
        fun dao(): LinkDao = App.instance.database.linkDao()

        /** Maps extractor/network errors to a message for the user. */
        fun friendlyError(e: Throwable): String {
            val joined = errorLines(e).joinToString(" ")
            return if (joined.contains("Sign in to confirm your age", true)) {
                "Age-restricted video: YouTube requires a signed-in account, which Melodrift doesn't support yet."
            } else if (joined.contains("Private video", true)) {
                "This video is private."
            } else if (joined.contains("Video unavailable", true) || joined.contains("removed", true)) {
                "This video is unavailable (removed, blocked in your country, or the link is wrong)."
            } else if (joined.contains("members-only", true)) {
                "Members-only video; can't be downloaded."
            } else if (joined.contains("403", true)) {
                "YouTube blocked the download (HTTP 403). Tap Update extractor in Downloads and retry; if it persists, try again later or on another network."
            } else if (joined.contains("429", true) || joined.contains("captcha", true)) {
                "YouTube is rate-limiting this network (429). Wait a while or switch network, then retry."
            } else if (joined.contains("Unable to resolve host", true) ||
                joined.contains("Network is unreachable", true) || joined.contains("timed out", true)
            ) {
                "Network problem; check your internet connection and retry."
            } else if (joined.contains("Sign in to confirm you", true)) {
                "YouTube wants to verify you're not a bot on this network. Try another network (e.g. mobile data) and retry."
            } else {
                val errorLine = errorLines(e).lastOrNull { it.startsWith("ERROR") }
                if (errorLine != null) {
                    errorLine.removePrefix("ERROR: ").take(300)
                } else {
                    errorLines(e).lastOrNull()?.take(300) ?: "Unknown error"
                }
            }
        }

        /** True for errors that retrying can't fix. */
        fun isPermanent(e: Throwable): Boolean {
            // Matching is case-insensitive across all message lines joined with spaces.
            val joined = errorLines(e).joinToString(" ")
            return listOf(
                "Private video", "Video unavailable", "Sign in to confirm your age",
                "This video has been removed", "members-only", "is not a valid URL",
            ).any { joined.contains(it, true) }
        }

        fun errorLines(e: Throwable?): List<String> {
            // The message is used, or else toString, or an empty string for null, so a null error
            // gives an empty list.
            val message = e?.message ?: e?.toString() ?: ""
            return message.lines().filter { !it.isBlank() }
        }
    }
}
