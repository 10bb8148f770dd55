package app.actions

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class SortPreferenceLoader(
    private val context: Context,
    private val state: MutableIntState,
    private val key: MutableState<String>,
    private val sortValue: MutableIntState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val value = state.intValue
        // Only modes 2 and 4 keep a stored sort. Any other mode leaves sortValue untouched.
        if (value != 2 && value != 4) return
        // For example, mode 2 with key "rock" reads "sort:2:rock". A missing entry keeps the
        // current sortValue.
        val fallback = sortValue.intValue
        val loaded = prefs(context).getInt(prefKey(value, key.value), fallback)
        sortValue.intValue = loaded
    }

    companion object {
        private fun prefs(context: Context) = context.getSharedPreferences("lansafen_listen", 0)

        private fun prefKey(mode: Int, key: String) = "sort:$mode:$key"

        /** Keeps [sort] for the group [key] of [mode], for invoke to read back. */
        fun save(context: Context, mode: Int, key: String, sort: Int) = prefs(context).edit().putInt(prefKey(mode, key), sort).apply()
    }
}
