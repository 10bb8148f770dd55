/*
 * Renders one row of a lazy list in one of two layouts chosen by kind. Kind 0 shows a Pair, whose
 * first element is a Song, inside the activity's ToggleCard. Kind 1 shows a SongEntry through
 * SongEntryRow with queue and row handlers. Each secondary constructor fills only the fields its
 * kind reads, so each branch can assert those fields non-null. Compose calls invoke with the item
 * scope, index, composer and change flags. The flags decide whether the row skips, and the
 * composer's remembered slots keep click handlers across recompositions.
 */
package app.actions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import app.data.PlaylistDao
import app.data.PlaylistEntity
import app.data.Song
import app.data.SongEntry
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Lambda

// Item content of a lazy list: (item scope, index, composer, change flags).
class ComposableRowContent private constructor(
    val kind: Int,
    val rows: List<*>,
    val activity: MainActivity?,
    val playlist: ArrayList<*>?,
    val scope: CoroutineScope?,
    val saver: PlaylistDao?,
    val pending: PlaylistEntity?,
    val queue: QueueState?,
    val onPlay: ((Any?) -> Any?)?,
    val onDelete: ((Any?) -> Any?)?,
    val onEdit: ((Any?) -> Any?)?,
    val onOpen: ((Any?, Any?) -> Any?)?,
) : Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * Builds a kind 0 row over Pair items, leaving queue and the four callbacks null.
     */
    constructor(
        rows: ArrayList<*>,
        activity: MainActivity,
        playlist: ArrayList<*>,
        scope: CoroutineScope,
        saver: PlaylistDao,
        pending: PlaylistEntity,
    ) : this(0, rows, activity, playlist, scope, saver, pending, null, null, null, null, null)

    /**
     * Builds a kind 1 row over SongEntry items, leaving activity, playlist, scope, saver and
     * pending null.
     */
    constructor(
        rows: List<*>,
        queue: QueueState,
        onPlay: (Any?) -> Any?,
        onDelete: (Any?) -> Any?,
        onEdit: (Any?) -> Any?,
        onOpen: (Any?, Any?) -> Any?,
    ) : this(1, rows, null, null, null, null, null, queue, onPlay, onDelete, onEdit, onOpen)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val itemScope = p1 as LazyItemScope
        val index = (p2 as Number).toInt()
        val composer = p3 as Composer
        val changed = (p4 as Number).toInt()
        // When the caller left bits 6 unset, the composer compares the scope and records 4 if it
        // changed or 2 if not; changed 0 with the same scope gives dirty 2.
        var dirty = if ((changed and 6) == 0) (if (composer.changed(itemScope)) 4 else 2) or changed else changed

        if (kind == 0) {
            if ((changed and 0x30) == 0) {
                // Bits 0x30 get the same treatment for the index, 32 if changed and 16 if not, so
                // changed 0 with nothing new gives dirty 18.
                dirty = dirty or if (composer.changed(index)) 32 else 16
            }
            // Skips when neither the item scope nor the index changed.
            if ((dirty and 0x93) == 146 && composer.skipping) {
                // Mask 0x93 also checks bits 0 and 7, so reaching 146 needs bit 7 (128) from the
                // caller and bit 0 clear; dirty 18 alone masks to 18 and never skips.
                composer.skipToGroupEnd()
            } else {
                val row = rows[index] as Pair<*, *>
                // This group brackets the row's slots and is closed by endReplaceGroup below.
                composer.startReplaceGroup(-2071085401)
                val song = row.first as Song
                val activity = this.activity!!
                val isActive = song.uri == activity.audioState.currentUri()
                val instancesChanged = composer.changedInstance(activity) or composer.changedInstance(playlist)
                // The handler is rebuilt on a changed index, on caller bits outside the 16/32 pair
                // when the composer reports a new index, or on a new activity or playlist
                // instance. Example: index bits 16 give 16 xor 48 = 32, not above 32, so only the
                // instance checks count.
                val invalid = ((((dirty and 0x70) xor 0x30) > 32 && composer.changed(index)) || (dirty and 0x30) == 32) or instancesChanged
                // rememberedValue reads the next slot in order and returns Composer.Empty on first
                // composition, which forces creation.
                var trackSelect = composer.rememberedValue()
                if (invalid || trackSelect == Composer.Empty) {
                    // The handler captures the index, so a moved row needs a new one even when
                    // activity and playlist are unchanged.
                    trackSelect = RowClickAction(activity, playlist!!, index, 1)
                    composer.updateRememberedValue(trackSelect)
                }
                activity.ToggleCard(
                    song,
                    isActive,
                    trackSelect as () -> Unit,
                    composableLambda(composer, -753315210, true, SongCardContent(activity, song, scope!!, saver!!, pending!!, row)),
                    composer,
                    3072
                )
                composer.endReplaceGroup()
            }
            return Unit
        }

        val dirtyWithIndex = if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty
        if ((dirtyWithIndex and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Kind 1 items must be SongEntry values, or this cast throws ClassCastException.
            val entry = rows[index] as SongEntry
            composer.startReplaceGroup(-224264047)
            val song = entry.song
            val queueState = queue!!
            val currentUri = queueState.currentUri()
            val isActive = song.uri == currentUri

            // The three queue handlers take separate remembered slots in this fixed order;
            // reordering the blocks would hand each one another's cached handler on the next pass.
            val startChanged = composer.changedInstance(queueState) or composer.changedInstance(entry)
            var enqueueStart = composer.rememberedValue()
            if (startChanged || enqueueStart == Composer.Empty) {
                enqueueStart = QueueEntryAction(queueState, entry, 2)
                composer.updateRememberedValue(enqueueStart)
            }

            val endChanged = composer.changedInstance(queueState) or composer.changedInstance(entry)
            var enqueueEnd = composer.rememberedValue()
            if (endChanged || enqueueEnd == Composer.Empty) {
                enqueueEnd = QueueEntryAction(queueState, entry, 3)
                composer.updateRememberedValue(enqueueEnd)
            }

            val removeChanged = composer.changedInstance(queueState) or composer.changedInstance(entry)
            var removeQueued = composer.rememberedValue()
            if (removeChanged || removeQueued == Composer.Empty) {
                removeQueued = QueueEntryAction(queueState, entry, 4)
                composer.updateRememberedValue(removeQueued)
            }

            // Callbacks are compared by equality and the entry by instance, so a new entry object
            // rebuilds the handler even with the same callback.
            val play = onPlay
            val playChanged = composer.changed(play) or composer.changedInstance(entry)
            var playRow = composer.rememberedValue()
            if (playChanged || playRow == Composer.Empty) {
                playRow = EntryCallback(play, entry, 3)
                composer.updateRememberedValue(playRow)
            }

            val delete = onDelete
            val deleteChanged = composer.changed(delete) or composer.changedInstance(entry)
            var removeRow = composer.rememberedValue()
            if (deleteChanged || removeRow == Composer.Empty) {
                removeRow = EntryCallback(delete, entry, 4)
                composer.updateRememberedValue(removeRow)
            }

            val edit = onEdit
            val editChanged = composer.changed(edit) or composer.changedInstance(entry)
            var editRow = composer.rememberedValue()
            if (editChanged || editRow == Composer.Empty) {
                editRow = EntryCallback(edit, entry, 5)
                composer.updateRememberedValue(editRow)
            }

            val open = onOpen
            val openChanged = composer.changed(open) or composer.changedInstance(entry)
            var jumpRow = composer.rememberedValue()
            if (openChanged || jumpRow == Composer.Empty) {
                // jumpRow is passed as a one-argument function, unlike the six no-argument
                // handlers before it.
                jumpRow = EntryArgumentCallback(open, entry, 1)
                composer.updateRememberedValue(jumpRow)
            }

            SongEntryRow(
                entry,
                isActive,
                enqueueStart as () -> Unit,
                enqueueEnd as () -> Unit,
                removeQueued as () -> Unit,
                playRow as () -> Unit,
                removeRow as () -> Unit,
                editRow as () -> Unit,
                jumpRow as (Any?) -> Any?,
                composer,
                0
            )
            composer.endReplaceGroup()
        }
        return Unit
    }
}
