/*
 * Dispatches a two-argument call to one of many small operations, chosen by kind. Kinds 0–8 run
 * composable menu labels and icons, with the first argument as the Composer and the second as the
 * changed flags. Kinds 9–11 pull a value out of the second argument. Kinds 12–14 call into other
 * types or scan a holder table, and kinds 16–25 forward to Ktor helpers. Kinds 15 and 26 return an
 * argument, kinds 27 and 28 add a context element, and any other kind returns a1 plus 1. All
 * arguments are cast unchecked, so a wrong type throws ClassCastException.
 */
package app.actions

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.data.Song
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryModifyRequestContext
import io.ktor.client.plugins.websocket.BuildersKt
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.cio.ConnectionOptions
import io.ktor.http.cio.HttpParserKt
import io.ktor.http.cio.internals.AsciiCharTree
import io.ktor.http.cio.internals.CharsKt
import kotlin.coroutines.CoroutineContext

class MenuLabelFunctions(private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(a1: Any?, a2: Any?): Any? = when (kind) {
        0 -> invokeComposable(a1, a2) { Text("Not music") }

        1 -> invokeComposable(a1, a2) { Text("Forget my choice") }

        2 -> invokeComposable(a1, a2) { Text("Search songs on this phone") }

        3 -> invokeComposable(a1, a2) { Icon(W4.G_2.O(), null) }

        4 -> invokeComposable(a1, a2) { Icon(W3.b_2.S(), null) }

        5 -> invokeComposable(a1, a2) { Text("Play next") }

        6 -> invokeComposable(a1, a2) { Text("Add to queue") }

        7 -> invokeComposable(a1, a2) { Text("Add to playlist") }
        8 -> invokeComposable(a1, a2) { Text("Appears in") }

        // Throws ClassCastException when a2 is not a Pair; a1 is ignored.
        9 -> (a2 as Pair<*, *>).second

        // Gives the string form of the song's uri.
        10 -> (a2 as Song).uri.toString()

        // a2 must be a SongItem; a1 is unused.
        11 -> (a2 as SongItem).key

        12 -> {
            val owner = a1 as W4.d_2
            val type = a2 as List<*>
            // A null result from q0.c_2.O throws a NullPointerException here.
            val args = q0.c_2.O(R6.c_2.a, type, true)!!
            q0.c_2.I(owner, args, B4.w_2(1, type))
        }

        13 -> {
            val owner = a1 as W4.d_2
            val type = a2 as List<*>
            val args = q0.c_2.O(R6.c_2.a, type, true)!!
            // Same as kind 12 but with 2 passed to B4.w_2, and a non-null result is further passed
            // to l3.a_2.Y.
            q0.c_2.I(owner, args, B4.w_2(2, type))
                ?.let { l3.a_2.Y(it) }
        }

        14 -> {
            val holder = a2 as X.d_2
            val e = holder.i

            val m = e.b
            val t = e.c
            val metadata = e.a
            val result = holder.f

            // Stores the state of every registered holder, dropping the empty ones.
            val cellOffset = metadata.size - 2
            // Scans the packed metadata words of holder.i the same way: each long holds eight
            // one-byte markers, a low byte below 0x80 marks a filled slot, and the last word
            // yields 7 cells instead of 8.
            if (cellOffset >= 0) {
                var i = 0
                while (true) {
                    var word = metadata[i]
                    if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        val cells = 8 - ((i - cellOffset).inv() ushr 31)
                        for (cell in 0 until cells) {
                            if ((word and 0xffL) < 0x80L) {
                                val slot = (i shl 3) + cell
                                val key = m[slot]
                                // The value at each filled slot is cast to X.e_2. An empty c()
                                // result removes the key from holder.f; otherwise the map replaces
                                // its entry.
                                val map = (t[slot] as X.e_2).c()
                                if (map.isEmpty()) {
                                    result.remove(key)
                                } else {
                                    result[key] = map
                                }
                            }
                            word = word shr 8
                        }
                        if (cells != 8) {
                            break
                        }
                    }
                    if (i == cellOffset) {
                        break
                    }
                    i++
                }
            }
            // Returns holder.f itself, changed in place, or null when it ends up empty.
            result.ifEmpty { null }
        }

        // Returns a2 unchanged; a1 is ignored.
        15 -> a2

        16 -> HttpRequestRetryConfig.g(
            a1 as HttpRetryModifyRequestContext,
            a2 as HttpRequestBuilder
        )

        17 -> BuildersKt.b(a1 as URLBuilder, a2 as URLBuilder)

        18 -> BuildersKt.q(a1 as URLBuilder, a2 as URLBuilder)

        19 -> ConnectionOptions.a(a1 as Pair<*, *>, a2 as Int)

        20 -> {
            val char = a1 as Char
            val byte = a2 as Int
            ConnectionOptions.Companion.b(char, byte)
        }

        21 -> {
            val char = a1 as Char
            val byte = a2 as Int
            ConnectionOptions.Companion.a(char, byte)
        }

        22 -> {
            val char = a1 as Char
            val byte = a2 as Int
            HttpParserKt.a(char, byte)
        }

        23 -> {
            val char = a1 as Char
            val byte = a2 as Int
            HttpParserKt.b(char, byte)
        }

        24 -> AsciiCharTree.Companion.b(a1 as CharSequence, a2 as Int)

        25 -> CharsKt.a(a1 as HttpMethod, a2 as Int)

        // Ignores a2.
        26 -> a1 as Boolean

        27 -> (a1 as CoroutineContext).plus(a2 as CoroutineContext.Element)

        // Same as kind 27.
        28 -> (a1 as CoroutineContext).plus(a2 as CoroutineContext.Element)

        else -> (a1 as Int) + 1
    }

    // Runs the composable content with the composer and change flags this function received.
    @Suppress("UNCHECKED_CAST")
    private fun invokeComposable(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
    }
}
