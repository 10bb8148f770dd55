package app.actions;

import com.lansafen.music.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

// Moves the dragged item to its drop position when both indices are in range.
public final class ReorderItemsCoroutine extends G4.j implements P4.p_2 {
    public z.m_2 fromPosition;
    public z.m_2 toPosition;
    public final O.c0_2 listState;

    public ReorderItemsCoroutine(O.c0_2 listState, E4.d_2 continuation) {
        super(4, continuation);
        this.listState = listState;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        z.m_2 from = (z.m_2) obj2;
        z.m_2 to = (z.m_2) obj3;
        E4.d_2 continuation = (E4.d_2) obj4;
        // A fresh instance per call keeps the two positions from being shared between drags.
        ReorderItemsCoroutine coroutine = new ReorderItemsCoroutine(this.listState, continuation);
        coroutine.fromPosition = from;
        coroutine.toPosition = to;
        A4.C_2 unit = A4.C_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        z.m_2 from = this.fromPosition;
        z.m_2 to = this.toPosition;
        F4.a_2 coroutineSingletons = F4.a_2.COROUTINE_SUSPENDED;
        a.a_2.j0(obj);
        int marker = MainActivity.MARKER;
        O.c0_2 mutableState = this.listState;
        ArrayList mutableArrayList = B4.s_2.A1((List) mutableState.getValue());
        int size = mutableArrayList.size();
        int fromIndex = from.a;
        // Both indices are checked against the size before removal. For [a, b, c, d], moving from
        // 0 to 2 gives [b, c, a, d].
        if (fromIndex >= 0 && fromIndex < size) {
            int size2 = mutableArrayList.size();
            int toIndex = to.a;
            if (toIndex >= 0 && toIndex < size2) {
                Object remove = mutableArrayList.remove(from.a);
                mutableArrayList.add(to.a, remove);
            }
        }
        // A new list is stored even when an index is out of range; it then keeps the old order.
        mutableState.setValue(mutableArrayList);
        return A4.C_2.a;
    }
}
