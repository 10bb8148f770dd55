/*
 * Persists shuffle-bag state as JSON files under the app's files directory, one per pool; saving
 * also records the most recently saved pool name in shared preferences.
 */
package app.library

import android.content.Context
import java.io.File
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Saves and restores shuffle-bag state, one file per pool. */
object ShuffleStore {
    private val json = Json { ignoreUnknownKeys = true }

    /** Per-pool bag file; the pool name is sanitized and cut to 80 characters. */
    private fun poolFile(context: Context, pool: String): File {
        val dir = File(context.filesDir, "shuffle").apply { mkdirs() }
        // Disallowed characters become underscores, so names like "a b" and "a/b" map to the same
        // file.
        return File(dir, "${pool.replace(Regex("[^A-Za-z0-9._-]"), "_").take(80)}.json")
    }

    fun loadPool(c: Context, pool: String): ShuffleBagState? {
        val file = poolFile(c, pool); if (!file.exists()) return null
        // Unparseable JSON yields null, the same as a missing file.
        val bag = runCatching { json.decodeFromString<SavedBag>(file.readText()) }.getOrNull() ?: return null
        return ShuffleBagState(bag.upcoming, bag.played)
    }

    fun savePool(c: Context, pool: String, state: ShuffleBagState) {
        val file = poolFile(c, pool)
        file.writeText(json.encodeToString(SavedBag(state.upcoming, state.played)))
        // apply() writes the preference asynchronously, after the bag file is already written.
        c.getSharedPreferences("lansafen_listen", Context.MODE_PRIVATE).edit().putString("pool", pool).apply()
    }
}
