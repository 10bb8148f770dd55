package app.actions

import android.content.Context
import app.data.Song
import app.library.LibraryData
import app.library.BagSong
import app.library.LibraryTransfer
import app.library.collectLibraryData
import app.library.ShuffleBagState
import app.library.ShuffleStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashSet
import kotlin.random.Random

// One pass: library snapshot -> drop snoozed tracks -> tag rescan -> second
// library snapshot -> shuffle bag (persisted per store key) + group-chain
// ordering, handed to ReplaceQueueCoroutine on the main dispatcher.
class TrackListLoader(
    private val inputTracks: List<Song>,
    private val context: Context,
    private val storeKey: String,
    private val queue: QueueController,
) {
    // Library snapshot; null when loading it failed.
    private var library: LibraryData? = null

    // Time of this pass, compared against snooze deadlines.
    private var timestamp: Long = 0L

    // Tracks left after the snooze filter.
    private var tracks: List<Song> = emptyList()

    /**
     * Any failure loading the snapshot leaves library null, which skips the snooze filter and all
     * grouping and pin links.
     */
    suspend fun CoroutineScope.load() {
        library = try {
            collectLibraryData()
        } catch (_: Throwable) {
            null
        }

        timestamp = System.currentTimeMillis()
        tracks = inputTracks
        library?.let { snapshot ->
            val kept = inputTracks.filter { track ->
                val key = track.uri.toString()
                val meta = snapshot.metas[key]
                val snoozeUntil = meta?.snoozeUntil ?: 0L
                // A missing stat or 0 means not snoozed, and a negative deadline is always
                // dropped. Otherwise the track returns once its deadline passes: a deadline of
                // 1000 with timestamp 1500 keeps it.
                snoozeUntil >= 0 && (snoozeUntil == 0L || snoozeUntil <= timestamp)
            }
            // If every track is snoozed, the unfiltered input is used so the list is never emptied
            // by snoozing.
            if (kept.isNotEmpty()) tracks = kept
        }
        // A failed tag rescan does not stop the pass.
        try {
            LibraryTransfer.scanTrackTags(tracks)
        } catch (_: Throwable) {
        }

        val latestSnapshot = try {
            collectLibraryData()
        } catch (_: Throwable) {
            null
        }
        // The post-rescan snapshot replaces the first only when it loads; otherwise the earlier
        // one is still used for grouping.
        if (latestSnapshot != null) library = latestSnapshot

        val saved = ShuffleStore.loadPool(context, storeKey)
        val entries = tracks.map { BagSong(it.uri.toString(), it.artist) }
        val ids = entries.map { it.id }.toSet()
        // A stored bag is reused only while some of its upcoming ids are still among the tracks;
        // ids no longer present are dropped from both lists.
        val bag = if (saved?.upcoming?.filter { it in ids }.orEmpty().isNotEmpty()) {
            ShuffleBagState(
                upcoming = saved?.upcoming?.filter { it in ids }.orEmpty(),
                played = saved?.played?.filter { it in ids }.orEmpty(),
            )
        } else {
            val seen = saved?.played?.filter { it in ids }?.toSet().orEmpty()
            val unseen = entries.filter { it.id !in seen }
            // Once every track has been played, all tracks are reshuffled and the played list is
            // cleared.
            val fresh = (unseen.ifEmpty { entries }).shuffled(Random.Default)
            ShuffleBagState(
                upcoming = fresh.map { it.id },
                played = if (unseen.isEmpty()) emptyList() else saved?.played?.filter { it in ids }.orEmpty(),
            )
        }
        // Stored before the ordering below, which is not persisted.
        ShuffleStore.savePool(context, storeKey, bag)

        val songsByUri: Map<String, Song> = buildMap {
            for (song in tracks) {
                put(song.uri.toString(), song)
            }
        }

        val upcoming = bag.upcoming

        // Songs sharing a grouping follow each other; explicit pins override.
        val pinnedForward: Map<String, String> = if (library == null) {
            emptyMap()
        } else {
            val byGroup = upcoming.mapIndexedNotNull { index, uriKey ->
                val raw = library?.grouping?.get(uriKey).orEmpty().trim()
                raw.takeIf { it.isNotEmpty() }?.let { normalized -> normalized to (index to uriKey) }
            }.groupBy({ it.first }, { it.second })
            // Consecutive members of a group link in bag order: members at indices 1, 4 and 7 give
            // 1→4 and 4→7. Entries from the library's links are added last and replace grouping
            // links for the same key.
            buildMap<String, String> {
                for (members in byGroup.values) {
                    if (members.size < 2) continue
                    for (pairIndex in 0 until members.lastIndex) {
                        putIfAbsent(members[pairIndex].second, members[pairIndex + 1].second)
                    }
                }
            } + library?.links.orEmpty()
        }

        // Each song pulls up to 16 linked followers directly behind it.
        val orderedUris = ArrayList<String>(upcoming.size)
        val inserted = HashSet<String>()
        for (uriKey in upcoming) {
            if (inserted.add(uriKey)) {
                orderedUris.add(uriKey)
                var nextKey = pinnedForward[uriKey]
                var cursor = 0
                // inserted.add stops the chain at a song already placed, which also ends cycles.
                while (nextKey != null && cursor < 16 && inserted.add(nextKey)) {
                    orderedUris.add(nextKey)
                    nextKey = pinnedForward[nextKey]
                    cursor++
                }
            }
        }
        // Keys with no song among the tracks, such as pin targets outside them, are dropped here.
        val ordered = orderedUris.mapNotNull { key -> songsByUri[key] }

        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ReplaceQueueCoroutine(queue, ArrayList(ordered), tracks, null) as suspend CoroutineScope.() -> Unit)
    }
}
