package app.actions

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class SortPreferenceLoader(
    private val context: Context,
    private val tab: MutableIntState,
    private val group: MutableState<String>,
    private val sort: MutableIntState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val mode = tab.intValue
        // Only modes 2 and 4 keep a stored sort. Any other mode leaves sort untouched.
        if (mode != 2 && mode != 4) return
        // For example, mode 2 with group "rock" reads "sort:2:rock". A missing entry keeps the
        // current sort.
        sort.intValue = prefs(context).getInt(prefKey(mode, group.value), sort.intValue)
    }

    companion object {
        private fun prefs(context: Context) = context.getSharedPreferences("lansafen_listen", Context.MODE_PRIVATE)

        private fun prefKey(mode: Int, key: String) = "sort:$mode:$key"

        /** Keeps [sort] for the group [key] of [mode], for invoke to read back. */
        fun save(context: Context, mode: Int, key: String, sort: Int) = prefs(context).edit().putInt(prefKey(mode, key), sort).apply()
    }
}
