/*
 * Repeats a header or footer call on the activity with a stored click callback. Kind 0 calls
 * ActionHeader and any other kind ActionFooter. Both receive the callback, then the first argument
 * cast to O.r_2, then changed with its low bit set and run through O.b_2.y.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

public final class MainActivityClickLambda implements P4.n_2 {
    public final MainActivity activity;
    /**
     * Passed on unchanged; this class never calls it itself.
     */
    public final P4.a_2 onClick;
    public final int changed;
    /**
     * Only 0 is distinguished, and all other values take the footer branch.
     */
    public final int kind;

    public MainActivityClickLambda(MainActivity activity, P4.a_2 onClick, int changed, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        O.r_2 composer = (O.r_2) p1;
        ((Integer) p2).intValue();
        int marker;
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                P4.a_2 onClick = this.onClick;
                // Example: changed 2 becomes 3 before O.b_2.y.
                int updateChangedFlags = O.b_2.y(this.changed | 1);
                marker = MainActivity.MARKER;
                mainActivity.ActionHeader(onClick, composer, updateChangedFlags);
                return A4.C_2.a;
            }
            default: {
                MainActivity mainActivity2 = this.activity;
                P4.a_2 onClick2 = this.onClick;
                int updateChangedFlags2 = O.b_2.y(this.changed | 1);
                marker = MainActivity.MARKER;
                mainActivity2.ActionFooter(onClick2, composer, updateChangedFlags2);
                return A4.C_2.a;
            }
        }
    }
}
