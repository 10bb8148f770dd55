/*
 * Turns the activity's current list of media items into SongItem rows, each paired with a numeric
 * id, and stores the new list in itemsState. Ids come from a shared counter and are remembered per
 * object in idMap. A rebuild therefore keeps each item's old id, and only items never seen before
 * draw new ones.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

public final class LoadItemsCoroutine extends G4.j implements P4.n_2 {

    /**
     * Keyed by object identity rather than equals, so two equal but distinct media items get
     * separate ids.
     */
    public final IdentityHashMap idMap;

    public final O.c0_2 loading;

    public final MainActivity activity;

    /**
     * Holds the next id to hand out; each new item takes its value and raises it by one.
     */
    public final O.i0_2 counter;

    public final O.c0_2 itemsState;

    public LoadItemsCoroutine(
            MainActivity mainActivity,
            O.c0_2 mutableState,
            IdentityHashMap identityHashMap,
            O.i0_2 longState,
            O.c0_2 mutableState2,
            E4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.loading = mutableState;
        this.idMap = identityHashMap;
        this.counter = longState;
        this.itemsState = mutableState2;
    }

    @Override
    public final E4.d_2 create(Object obj, E4.d_2 continuation) {
        return new LoadItemsCoroutine(this.activity, this.loading, this.idMap, this.counter,  this.itemsState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs invokeSuspend on a fresh copy right away and returns A4.C_2.a rather than its
        // result.
        LoadItemsCoroutine coroutine = (LoadItemsCoroutine)create((s6.A_2)obj, (E4.d_2)obj2);
        A4.C_2 unit = A4.C_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O.i0_2 longState;
        long id;
        F4.a_2 coroutineSuspended = F4.a_2.COROUTINE_SUSPENDED;
        a.a_2.j0(obj);
        int defaultImageRes = MainActivity.DEFAULT_ID;
        O.c0_2 mutableState = this.loading;
        IdentityHashMap identityHashMap = this.idMap;
        MainActivity mainActivity = this.activity;
        // While loading is true the list is not rebuilt and itemsState keeps its previous value.
        if (!((Boolean)mutableState.getValue()).booleanValue()) {
            Iterable iterable = (List)((O.k0_2)mainActivity.audioState.state).getValue();
            ArrayList arrayList = new ArrayList(B4.t_2.E0(iterable, 10));
            Iterator itr = iterable.iterator();
            while (true) {
                if (!itr.hasNext()) {
                    break;
                }
                P1.L_2 mediaItem = (P1.L_2)itr.next();
                // Each item keeps the id it was first given
                Long l = (Long)identityHashMap.get(mediaItem);
                if (l != null) {
                    id = l.longValue();
                } else {
                    longState = this.counter;
                    // Example: with the counter at 5, an unseen item gets id 5 and the counter
                    // becomes 6. Later runs then return 5 from the map for that same object.
                    id = longState.i();
                    longState.j(1L + id);
                    identityHashMap.put(mediaItem, id);
                }
                arrayList.add(new SongItem(id, mediaItem));
            }
            this.itemsState.setValue(arrayList);
        }
        return A4.C_2.a;
    }
}
