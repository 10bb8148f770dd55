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
        val sortKey = "$value:${key.value}"
        val fallback = sortValue.intValue
        val loaded = context.getSharedPreferences("lansafen_listen", 0)
            .getInt("sort:$sortKey", fallback)
        sortValue.intValue = loaded
    }
}
