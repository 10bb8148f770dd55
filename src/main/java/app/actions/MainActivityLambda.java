/*
 * Two constructors fill one shared set of fields. One fixes kind at 2 and stores an Accent with a
 * W.c_2; the other stores the activity, a P4.a_2 and a caller-given kind. invoke casts target and
 * onClick back according to kind, so the activity constructor must be given kind 0 or 1. Any other
 * kind reaches the branch that casts target to Accent.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

// Kinds 0 and 1 render the now-playing screen, kind 2 the accent card.
public final class MainActivityLambda implements P4.n_2 {
    public final int kind;
    /**
     * Holds a MainActivity or an Accent, depending on which constructor ran.
     */
    public final Object target;
    public final boolean enabled;
    /**
     * Holds either a W.c_2 or a P4.a_2; invoke casts it back to the type its branch expects.
     */
    public final A4.e_2 onClick;
    public final int changed;

    public MainActivityLambda(Accent target, boolean enabled, W.c_2 onClick, int changed) {
        this.kind = 2;
        this.target = target;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
    }

    public MainActivityLambda(MainActivity target, P4.a_2 onClick, boolean enabled, int changed, int kind) {
        this.kind = kind;
        this.target = target;
        this.onClick = onClick;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        O.r_2 composer = (O.r_2) p1;
        ((Integer) p2).intValue();
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.target;
                P4.a_2 onClick = (P4.a_2) this.onClick;
                int updateChangedFlags = O.b_2.y(this.changed | 1);
                int marker = MainActivity.MARKER;
                // Kinds 0 and 1 make the same call, with the flags first and enabled last.
                mainActivity.NowPlayingScreen(updateChangedFlags, composer, onClick, this.enabled);
                return A4.C_2.a;
            }
            case 1: {
                MainActivity mainActivity2 = (MainActivity) this.target;
                P4.a_2 onBack = (P4.a_2) this.onClick;
                int updateChangedFlags2 = O.b_2.y(this.changed | 1);
                int marker2 = MainActivity.MARKER;
                mainActivity2.NowPlayingScreen(updateChangedFlags2, composer, onBack, this.enabled);
                return A4.C_2.a;
            }
            default: {
                W.c_2 content = (W.c_2) this.onClick;
                int updateChangedFlags3 = O.b_2.y(this.changed | 1);
                // The accent and enabled come first, then the content, the first argument and the
                // flags.
                AppTheme.AccentTheme((Accent) this.target, this.enabled, content, composer, updateChangedFlags3);
                return A4.C_2.a;
            }
        }
    }
}
