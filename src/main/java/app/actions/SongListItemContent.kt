/*
 * Builds the content for one position of a song list. It takes songs[index], uses its id as the
 * key and hands a ReorderableItemContent for that index to g0.j.b.
 */
package app.actions

import androidx.compose.runtime.MutableState
import com.lansafen.music.ui.MainActivity

class SongListItemContent(
    val songs: List<SongItem>,
    val itemScope: l7.I_2,
    val activity: MainActivity,
    val sortState: MutableState<Any?>,
    val selectionState: MutableState<Any?>,
    val playbackState: o0.a_2,
    val queueState: MutableState<Any?>,
    val listState: R2.w_2,
) : Function4<z.c_2, Int, O.r_2, Int, Unit> {
    override fun invoke(itemsScope: z.c_2, index: Int, composer: O.r_2, changed: Int) {
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.f(itemsScope)) 4 else 2
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.d(index)) 32 else 16
        }
        // The body is skipped only when bits 2, 16 and 128 of dirty are set, bit 1 is clear and
        // composer.D() returns true.
        if ((dirty and 0x93) == 146 && composer.D()) {
            composer.V()
        } else {
            val itemData = songs[index]
            composer.a0(95259071)
            val key = itemData.id
            val content = W.h_2.d(-611273016, ReorderableItemContent(index, activity, sortState, selectionState, playbackState, queueState, itemData, listState), composer)
            // (dirty and 0xe) keeps only the bits computed for itemsScope, and 0x180000 is added
            // unchanged.
            g0.j.b(itemsScope, itemScope, key, null, false, null, content, composer, (dirty and 0xe) or 0x180000)
            composer.p(false)
        }
    }
}
