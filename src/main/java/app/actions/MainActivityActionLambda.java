/*
 * Callback that repeats one of the activity's content methods, chosen by kind, with a stored
 * changed value. Each branch sets the low bit of changed, runs it through O.b_2.y and passes the
 * result along with the first argument cast to O.r_2. Kind 0 calls MainContent, 1 HeaderContent, 2
 * FooterContent, 3 and 4 both call OverlayContent, and any other kind calls SheetContent.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

public final class MainActivityActionLambda implements P4.n_2 {
    public final MainActivity activity;
    /**
     * The same value is used on every invoke, so the arguments passed don't change between calls.
     */
    public final int changed;
    /**
     * Any value outside 0 to 4 falls to the SheetContent branch.
     */
    public final int kind;

    public MainActivityActionLambda(MainActivity activity, int changed, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        O.r_2 composer = (O.r_2) p1;
        ((Integer) p2).intValue();
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                // Example: changed 6 becomes 7 before O.b_2.y. An odd value is left as is by the
                // OR.
                int updateChangedFlags = O.b_2.y(this.changed | 1);
                int marker = MainActivity.MARKER;
                mainActivity.MainContent(updateChangedFlags, composer);
                // Every branch returns A4.C_2.a, whatever the content method did.
                return A4.C_2.a;
            }
            case 1: {
                MainActivity mainActivity2 = this.activity;
                int updateChangedFlags2 = O.b_2.y(this.changed | 1);
                int marker2 = MainActivity.MARKER;
                mainActivity2.HeaderContent(updateChangedFlags2, composer);
                return A4.C_2.a;
            }
            case 2: {
                MainActivity mainActivity3 = this.activity;
                int updateChangedFlags3 = O.b_2.y(this.changed | 1);
                int marker3 = MainActivity.MARKER;
                mainActivity3.FooterContent(updateChangedFlags3, composer);
                return A4.C_2.a;
            }
            case 3:
                MainActivity mainActivity4 = this.activity;
                int updateChangedFlags4 = O.b_2.y(this.changed | 1);
                int marker4 = MainActivity.MARKER;
                mainActivity4.OverlayContent(updateChangedFlags4, composer);
                return A4.C_2.a;
            case 4:
                MainActivity mainActivity5 = this.activity;
                int updateChangedFlags5 = O.b_2.y(this.changed | 1);
                int marker5 = MainActivity.MARKER;
                mainActivity5.OverlayContent(updateChangedFlags5, composer);
                return A4.C_2.a;
            default: {
                MainActivity mainActivity6 = this.activity;
                int updateChangedFlags6 = O.b_2.y(this.changed | 1);
                int marker6 = MainActivity.MARKER;
                mainActivity6.SheetContent(updateChangedFlags6, composer);
                return A4.C_2.a;
            }
        }
    }
}
