/*
 * Drag-reorder handler for a list held in listState. invoke builds a fresh instance, stores the
 * from and to item infos on it, and runs invokeSuspend at once, ignoring its first argument.
 * invokeSuspend copies the list, moves one element and writes the copy back. The new instance's
 * result is dropped, and invoke always returns Unit.
 */
package app.actions;


import java.util.ArrayList;
import java.util.List;

// Moves the dragged item to its drop position when both indices are in range.
public final class ReorderItemsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function4<Object, Object, Object, Object, Object> {
    /**
     * Set by invoke before invokeSuspend runs. A null here throws at getIndex.
     */
    public androidx.compose.foundation.lazy.LazyListItemInfo fromPosition;
    public androidx.compose.foundation.lazy.LazyListItemInfo toPosition;
    /**
     * Must hold a List; the cast in invokeSuspend fails otherwise.
     */
    public final androidx.compose.runtime.MutableState listState;

    public ReorderItemsCoroutine(androidx.compose.runtime.MutableState listState, kotlin.coroutines.Continuation continuation) {
        super(4, continuation);
        this.listState = listState;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        androidx.compose.foundation.lazy.LazyListItemInfo from = (androidx.compose.foundation.lazy.LazyListItemInfo) obj2;
        androidx.compose.foundation.lazy.LazyListItemInfo to = (androidx.compose.foundation.lazy.LazyListItemInfo) obj3;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj4;
        ReorderItemsCoroutine coroutine = new ReorderItemsCoroutine(this.listState, continuation);
        coroutine.fromPosition = from;
        coroutine.toPosition = to;
        // Runs synchronously; its return value is not used.
        coroutine.invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        androidx.compose.foundation.lazy.LazyListItemInfo from = this.fromPosition;
        androidx.compose.foundation.lazy.LazyListItemInfo to = this.toPosition;
        kotlin.ResultKt.throwOnFailure(obj);
        // Copying means the original list object is never mutated, and the state always receives a
        // new list.
        ArrayList rows = new ArrayList((List) listState.getValue());
        int size = rows.size();
        int fromIndex = from.getIndex();
        if (fromIndex >= 0 && fromIndex < size) {
            int toIndex = to.getIndex();
            if (toIndex >= 0 && toIndex < size) {
                // Example: [A, B, C, D] with from 0 and to 2 becomes [B, C, A, D]. toIndex is
                // checked against the size before removal; toIndex equal to size minus one still
                // works, because add accepts an index equal to the shrunken size.
                rows.add(toIndex, rows.remove(fromIndex));
            }
        }
        // Written even when an index is out of range, so the state then gets an equal but new
        // list.
        listState.setValue(rows);
        return kotlin.Unit.INSTANCE;
    }
}
