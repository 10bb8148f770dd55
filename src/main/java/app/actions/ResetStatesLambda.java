/*
 * Zero-argument callback that writes fixed boolean values into two states, with the pair chosen by
 * variant.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

public final class ResetStatesLambda implements P4.a_2 {

    public final int variant;
    public final O.c0_2 firstState;
    public final O.c0_2 secondState;

    public ResetStatesLambda(O.c0_2 state1, O.c0_2 state2, int variant) {
        this.variant = variant;
        this.firstState = state1;
        this.secondState = state2;
    }

    @Override
    public final Object invoke() {
        A4.C_2 unit = A4.C_2.a;
        O.c0_2 mutableState2 = secondState;
        O.c0_2 mutableState = firstState;

        // Variant 0 sets both to false, and 1 sets the first to false and the second to true. Any
        // other value, such as 2 or -1, sets both to true.
        switch (variant) {
            case 0: {
                int defaultImageRes = MainActivity.DEFAULT_ID;
                Boolean falseVal = Boolean.FALSE;
                // In every branch the first state is written before the second.
                mutableState.setValue(falseVal);
                mutableState2.setValue(falseVal);
                break;
            }
            case 1: {
                int defaultImageRes2 = MainActivity.DEFAULT_ID;
                mutableState.setValue(Boolean.FALSE);
                mutableState2.setValue(Boolean.TRUE);
                break;
            }
            // Any variant outside 0 and 1 lands here, so an unexpected value turns both flags on
            // rather than failing.
            default: {
                int defaultImageRes3 = MainActivity.DEFAULT_ID;
                Boolean trueVal = Boolean.TRUE;
                mutableState.setValue(trueVal);
                mutableState2.setValue(trueVal);
                break;
            }
        }
        return unit;
    }
}
