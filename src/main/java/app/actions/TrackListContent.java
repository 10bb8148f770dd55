/*
 * Binds a MainActivity, a list and a changed value so that each invoke repeats one PlaylistsPage
 * call. The arguments are the list, then the first invoke argument cast to O.r_2, then changed
 * with its low bit set and run through O.b_2.y. The second invoke argument is only unboxed.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

import java.util.List;

/**
 * Replays PlaylistsPage with the captured list. Kind 0 and every other kind make the same call.
 */
public final class TrackListContent implements P4.n_2 {
    public final MainActivity activity;
    /**
     * The same list object is passed on every call, so later changes to it show up in later calls.
     */
    public final List tracks;
    public final int changed;
    public final int kind;

    public TrackListContent(MainActivity activity, List tracks, int changed, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.tracks = tracks;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        O.r_2 composer = (O.r_2) p1;
        ((Integer) p2).intValue();
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                List list = this.tracks;
                // Example: changed 0 becomes 1 before O.b_2.y.
                int updateChangedFlags = O.b_2.y(this.changed | 1);
                int marker = MainActivity.MARKER;
                mainActivity.PlaylistsPage(list, composer, updateChangedFlags);
                break;
            }
            default: {
                MainActivity mainActivity2 = this.activity;
                List list2 = this.tracks;
                int updateChangedFlags2 = O.b_2.y(this.changed | 1);
                int marker2 = MainActivity.MARKER;
                mainActivity2.PlaylistsPage(list2, composer, updateChangedFlags2);
                break;
            }
        }
        // Returns A4.C_2.a for every kind.
        return A4.C_2.a;
    }
}
