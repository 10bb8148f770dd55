/*
 * One-argument callback that sets a boolean state to true and then calls a(0) on the held object.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

public final class ResetLambda implements P4.k_2 {

    public final int variant;
    public final o0.a_2 player;
    public final O.c0_2 flag;

    public ResetLambda(o0.a_2 viewModelHolder, O.c0_2 mutableState, int variant) {
        this.variant = variant;
        this.player = viewModelHolder;
        this.flag = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        A4.C_2 unit = A4.C_2.a;
        o0.a_2 viewModelHolder = this.player;
        O.c0_2 mutableState = this.flag;
        // Both cases do the same thing, so the variant does not change the outcome.
        switch (this.variant) {
            case 0:
                // The argument must be a g0.e_2, or the cast throws before any state changes.
                long position = ((g0.e_2) obj).a;
                int defaultImageRes = MainActivity.DEFAULT_ID;
                // The flag is set before the call on player. For that cast to succeed, player must
                // be an o0.b_2.
                mutableState.setValue(Boolean.TRUE);
                ((o0.b_2) viewModelHolder).a(0);
                break;
            default:
                long position2 = ((g0.e_2) obj).a;
                int defaultImageRes2 = MainActivity.DEFAULT_ID;
                mutableState.setValue(Boolean.TRUE);
                ((o0.b_2) viewModelHolder).a(0);
                break;
        }
        return unit;
    }
}
