/*
 * Stores a position, a change callback and changed, so that each invoke repeats the same PageMenu
 * call on the activity.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

/**
 * Replays PageMenu with the stored position and change callback. The low bit of the changed
 * flags is set first.
 */
public final class MainActivityCallLambda implements P4.n_2 {
    public final MainActivity activity;
    public final int position;
    /**
     * Handed to PageMenu as is, on every call.
     */
    public final P4.k_2 onChange;
    public final int changed;

    public MainActivityCallLambda(MainActivity activity, int position, P4.k_2 onChange, int changed) {
        this.activity = activity;
        this.position = position;
        this.onChange = onChange;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        O.r_2 composer = (O.r_2) p1;
        ((Integer) p2).intValue();
        int marker = MainActivity.MARKER;
        MainActivity mainActivity = this.activity;
        int position = this.position;
        P4.k_2 valueCallback = this.onChange;
        // Example: changed 4 becomes 5 before O.b_2.y.
        int updateChangedFlags = O.b_2.y(this.changed | 1);
        // Arguments are passed as position, callback, then the first argument, then the flags.
        mainActivity.PageMenu(position, valueCallback, composer, updateChangedFlags);
        return A4.C_2.a;
    }
}
