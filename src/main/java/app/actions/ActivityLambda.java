/*
 * Zero-argument callback that captures a MainActivity and two state holders and, when invoked,
 * passes all three to MainActivity.applyState.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

public final class ActivityLambda implements P4.a_2 {

    public final int variant;
    public final MainActivity activity;
    public final O.c0_2 state;
    public final O.c0_2 otherState;

    public ActivityLambda(MainActivity activity, O.c0_2 state, O.c0_2 otherState, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.state = state;
        this.otherState = otherState;
    }

    @Override
    public final Object invoke() {
        // Both cases make the same call, so the variant value has no effect on what invoke does.
        switch (variant) {
            case 0: {
                O.c0_2 mutableState = otherState;
                MainActivity.applyState(activity, state, mutableState);
                // The result of applyState is discarded; A4.C_2.a is returned instead.
                return A4.C_2.a;
            }
            default: {
                O.c0_2 mutableState = otherState;
                MainActivity.applyState(activity, state, mutableState);
                return A4.C_2.a;
            }
        }
    }
}
