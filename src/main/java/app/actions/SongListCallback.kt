package app.actions

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.cloud.SupabaseLambdas
import app.compose.IndexedKey
import io.github.jan.supabase.auth.AuthenticatedSupabaseApi
import io.ktor.client.plugins.cache.a
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.content.OutgoingContent
import java.util.regex.Pattern

// Several callbacks share this class; [kind] selects the one that runs.
class SongListCallback(
    val kind: Int,
    val callback: Any?,
    val state: Any?,
    val context: Any?,
) : (Any?) -> Any? {
    /**
     * This constructor always builds kind 1, the switch toggle; the other kinds come only through
     * the primary constructor.
     */
    constructor(callback: (Any?) -> Any?, context: Context, state: MutableState<*>) : this(1, callback, state, context)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Kind picks the branch; any kind other than 0 to 4 falls through to else.
        return when (kind) {
            0 -> {
                value as LazyListScope

                val list = callback as List<*>
                value.items(
                    count = list.size,
                    key = IndexedKey(6, SupabaseLambdas(5), list),
                    contentType = ListContentType(2, list),
                    itemContent = composableLambdaInstance(
                        -632812321,
                        true,
                        ListRowContent(list, state as MutableState<Any?>, context as MutableIntState)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                Unit
            }
            1 -> {
                val checked = value as Boolean

                (state as MutableState<Any?>).value = checked
                (callback as (Any?) -> Any?)(checked)
                // The toast shows only after state and callback have both taken the new value.
                Toast.makeText(
                    context as Context,
                    if (checked) "Quiet starts will be skipped" else "Songs play from the start",
                    Toast.LENGTH_SHORT
                ).show()
            }
            2 -> {
                val text = value as String
                (state as MutableState<Any?>).value = text

                // Blank input gives no error. Otherwise the trimmed text needs 1 to 3 minute
                // digits, a colon, then two second digits with the first 0-5. So "1:15" and
                // "120:05" pass, but "1:60" and "1:5" fail.
                val error = if (text.isBlank() || Pattern.compile("^\\d{1,3}:[0-5]\\d$").matcher(text.trim()).matches()) null else "Use m:ss, like 1:15"
                (context as MutableState<Any?>).value = error

                // The callback gets only blank or valid text. The untrimmed text is stored in
                // state either way.
                if (error == null) {
                    (callback as (Any?) -> Any?)(text)
                }
                Unit
            }
            3 -> {
                val key = state

                val registry = callback as X.d_2
                // A repeated key throws IllegalArgumentException here, before f or i is touched.
                require(!registry.i.b(key)) { "Key $key was used multiple times " }
                registry.f.remove(key)
                val entry = context as X.h_2
                registry.i.k(key, entry)
                X.c_2(registry, key, entry)
            }
            4 -> {
                val requestBlock = value as HttpRequestBuilder

                AuthenticatedSupabaseApi.a(callback as String, state as (Any?) -> Any?, context as AuthenticatedSupabaseApi, requestBlock)
            }
            else -> {
                val key = value as String

                a(callback as OutgoingContent, state as (Any?) -> Any?, context as (Any?) -> Any?, key)
            }
        }
    }
}
