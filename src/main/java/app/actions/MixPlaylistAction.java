/*
 * Zero-argument action that starts one of three mixes from a MixLists source through
 * PlaylistComponents.playMix. The context, onAction and playlist state are passed on unchanged.
 * Kind 0 plays the forgotten list labelled "mix-forgotten", kind 1 the never list as "mix-never",
 * and any other kind the week list as "mix-week". The lists are read from source each time invoke
 * runs, not when the action is built.
 */
package app.actions;

import android.content.Context;

import java.util.List;

public final class MixPlaylistAction implements P4.a_2 {
    public final MixLists source;
    public final Context context;
    public final P4.n_2 onAction;
    /**
     * Handed to every playMix call as is; this class never reads it.
     */
    public final O.i0_2 playlistState;
    public final int kind;

    public MixPlaylistAction(MixLists source, Context context, P4.n_2 onAction, O.i0_2 playlistState, int kind) {
        this.kind = kind;
        this.source = source;
        this.context = context;
        this.onAction = onAction;
        this.playlistState = playlistState;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                PlaylistComponents.playMix(this.context, this.onAction, this.playlistState, (List) this.source.forgotten, "mix-forgotten");
                break;
            }
            case 1: {
                PlaylistComponents.playMix(this.context, this.onAction, this.playlistState, (List) this.source.never, "mix-never");
                break;
            }
            default: {
                PlaylistComponents.playMix(this.context, this.onAction, this.playlistState, (List) this.source.week, "mix-week");
                break;
            }
        }
        // Returns A4.C_2.a whichever mix was started.
        return A4.C_2.a;
    }
}
