/*
 * Handles a Boolean toggle and a typed time. A toggle is stored in state, forwarded to the
 * callback and announced with a short Toast. Text is stored as typed, checked against an m:ss
 * pattern, and its error or null goes to a second state; only valid or blank text reaches the
 * callback.
 */
package app.actions

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import java.util.regex.Pattern

// Several callbacks share this class; [kind] selects the one that runs.
class SongListCallback(
    val kind: Int,
    val callback: Any?,
    val state: Any?,
    val context: Any?,
) : (Any?) -> Any? {
    /**
     * Only kind 1 has this constructor; kind 2 treats the context field as the MutableState that
     * receives the error.
     */
    constructor(callback: (Any?) -> Any?, context: Context, state: MutableState<*>) : this(1, callback, state, context)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Kind picks the branch.
        return when (kind) {
            1 -> {
                val checked = value as Boolean

                (state as MutableState<Any?>).value = checked
                (callback as (Any?) -> Any?)(checked)
                Toast.makeText(
                    context as Context,
                    if (checked) "Quiet starts will be skipped" else "Songs play from the start",
                    Toast.LENGTH_SHORT
                ).show()
            }
            2 -> {
                val text = value as String
                (state as MutableState<Any?>).value = text

                // Trimmed text must be one to three digits, a colon, and 00 to 59: 1:15 and 120:05
                // pass, while 1:75 and 1234:00 fail.
                val error = if (text.isBlank() || Pattern.compile("^\\d{1,3}:[0-5]\\d$").matcher(text.trim()).matches()) null else "Use m:ss, like 1:15"
                (context as MutableState<Any?>).value = error

                if (error == null) {
                    (callback as (Any?) -> Any?)(text)
                }
                Unit
            }
            // Any other kind does nothing.
            else -> Unit
        }
    }
}
