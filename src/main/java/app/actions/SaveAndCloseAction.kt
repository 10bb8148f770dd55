/*
 * Saving runs as one suspend call: the playlist row is built on the caller's context, only the
 * insert moves to the IO dispatcher, and the callbacks wait for it to return.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.SmartPlaylistEntity
import app.library.SmartRuleSet
import com.lansafen.music.App
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * The smart-playlist form's save: stores the named rule set, then [onCreated] and [onClose] run
 * on the caller's thread. [completion] is not used.
 */
class SaveAndCloseAction(
    private val context: Context,
    private val onCreated: () -> Any?,
    private val onClose: () -> Any?,
    private val rules: SmartRuleSet,
    private val nameState: MutableState<*>,
    private val matchAllState: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The state casts are unchecked, so a name that isn't a String or a flag that isn't a
        // Boolean throws before anything is stored.
        val playlist = SmartPlaylistEntity(
            name = (nameState.value as String).trim(),
            matchAll = matchAllState.value as Boolean,
            rulesJson = Json.encodeToString(SmartRuleSet.serializer(), rules),
        )
        // If the insert throws, neither callback runs.
        withContext(Dispatchers.IO) { App.instance.database.smartPlaylistDao().insert(playlist) }
        onCreated()
        onClose()
    }
}
