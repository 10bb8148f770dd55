/*
 * Zero-argument action that, by switchId, builds one of four coroutine objects from its stored
 * values and hands it with scope to s6.C_2.A, then returns A4.C_2.a without waiting on it. Three
 * constructors fill the same five untyped fields, and each branch casts them back. A constructor
 * and switchId that don't match therefore fail with ClassCastException only when invoke runs.
 */
package app.actions;

import android.content.Context;
import com.lansafen.music.ui.MainActivity;
import app.data.Song;
import app.data.PlaylistDao;
import app.data.PlaylistEntity;
import app.update.UpdateInfo;

public final class ClickAction implements P4.a_2 {
    // Selects which of the merged lambda bodies runs.
    public final int switchId;
    public final s6.A_2 scope;
    public final Object context;
    public final Object stateHolder;
    public final Object activity;
    public final Object callback;

    /**
     * Fixes switchId at 3, which the default branch handles: context holds the PlaylistDao,
     * stateHolder the PlaylistEntity and activity the Song, so the field names do not match their
     * contents here.
     */
    public ClickAction(s6.A_2 scope, PlaylistDao context, PlaylistEntity stateHolder, Song activity, P4.a_2 callback) {
        this.switchId = 3;
        this.scope = scope;
        this.context = context;
        this.stateHolder = stateHolder;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Takes switchId from the caller; branches 0 and 2 expect stateHolder to be an O.c0_2 and cast
     * the other three fields to the types their coroutine needs.
     */
    public ClickAction(s6.A_2 scope, O.c0_2 stateHolder, Object context, Object activity, Object callback, int switchId) {
        this.switchId = switchId;
        this.scope = scope;
        this.stateHolder = stateHolder;
        this.context = context;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Fixes switchId at 1, the branch that builds CheckPlaylistLink.
     */
    public ClickAction(s6.A_2 scope, Context context, MainActivity activity, O.c0_2 stateHolder, O.h0_2 callback) {
        this.switchId = 1;
        this.scope = scope;
        this.context = context;
        this.activity = activity;
        this.stateHolder = stateHolder;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        A4.C_2 result = A4.C_2.a;
        s6.A_2 scope = this.scope;
        switch (this.switchId) {
            case 0: {
                int key = MainActivity.KEY;
                O.c0_2 stateHolder = (O.c0_2)this.stateHolder;
                // The coroutine is built only when k6.o_2.a0 returns false for the String held in
                // stateHolder; otherwise nothing is started and A4.C_2.a still comes back.
                if (!k6.o_2.a0((String)stateHolder.getValue()))
                    s6.C_2.A(
                        scope, null, null,
                        new CreatePlaylistWithSongCoroutine(
                            (PlaylistDao)this.context, (Song)this.activity,
                            (P4.a_2)this.callback, stateHolder, null
                        ), 3
                    );
                return result;
            }
            case 1: {
                int key = MainActivity.KEY;
                O.c0_2 stateHolder = (O.c0_2)this.stateHolder;
                s6.C_2.A(
                    scope, null, null,
                    new CheckPlaylistLink(
                        (Context)this.context, (MainActivity)this.activity,
                        stateHolder, (O.h0_2)this.callback, null
                    ), 3
                );
                return result;
            }
            case 2: {
                int key = MainActivity.KEY;
                O.c0_2 stateHolder = (O.c0_2)this.stateHolder;
                // stateHolder is set to null before the coroutine is built, so
                // ApplyUpdateCoroutine receives a holder that is already cleared.
                stateHolder.setValue(null);
                s6.C_2.A(
                    scope, null, null,
                    new ApplyUpdateCoroutine(
                        (Context)this.context, (UpdateInfo)this.activity,
                        (O.c0_2)this.callback, stateHolder, null
                    ), 3
                );
                return result;
            }
            // Handles switchId 3 and any value other than 0, 1 and 2.
            default: {
                int key = MainActivity.KEY;
                s6.C_2.A(
                    scope, null, null,
                    new RecordPlayCoroutine(
                        (PlaylistDao)this.context, (PlaylistEntity)this.stateHolder,
                        (Song)this.activity, (P4.a_2)this.callback, null
                    ), 3
                );
                return result;
            }
        }
    }
}
