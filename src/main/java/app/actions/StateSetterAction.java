/*
 * Writes a fixed value into one state holder, chosen by kind, and returns unit, except kind 15,
 * which reads instead. Kinds 0, 1, 2, 4, 9, 14, 18 and 19 clear it to null; kinds 3, 8, 11, 12,
 * 16, 17, 22 and 23 store FALSE; kinds 5, 6, 7, 10, 13, 20 and 21 store TRUE. Kind 24 passes true
 * and every other kind passes false to PlaylistComponents.setState instead of writing directly.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

public final class StateSetterAction implements P4.a_2 {
    public final int kind;
    public final O.c0_2 state;

    /**
     * The holder must take Booleans for the TRUE and FALSE kinds and hold an Integer or null for
     * kind 15, since that kind casts what it reads.
     */
    public StateSetterAction(O.c0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        A4.C_2 unit = A4.C_2.a;
        O.c0_2 state = this.state;
        // The kind is fixed at construction, so each instance always performs the same write.
        switch (this.kind) {
            case 0: {
                int unused = MainActivity.instanceCount;
                state.setValue(null);
                return unit;
            }
            case 1: {
                int unused = MainActivity.instanceCount;
                state.setValue(null);
                return unit;
            }
            case 2: {
                int unused = MainActivity.instanceCount;
                state.setValue(null);
                return unit;
            }
            case 3: {
                int unused = MainActivity.instanceCount;
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 4: {
                int unused = MainActivity.instanceCount;
                state.setValue(null);
                return unit;
            }
            case 5: {
                int unused = MainActivity.instanceCount;
                // TRUE and FALSE are stored boxed, so readers must cast to Boolean.
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 6: {
                int unused = MainActivity.instanceCount;
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 7: {
                int unused = MainActivity.instanceCount;
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 8: {
                int unused = MainActivity.instanceCount;
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 9: {
                int unused = MainActivity.instanceCount;
                state.setValue(null);
                return unit;
            }
            case 10: {
                int unused = MainActivity.instanceCount;
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 11: {
                int unused = MainActivity.instanceCount;
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 12: {
                int unused = MainActivity.instanceCount;
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 13: {
                int unused = MainActivity.instanceCount;
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 14: {
                int unused = MainActivity.instanceCount;
                state.setValue(null);
                return unit;
            }
            case 15: {
                int unused = MainActivity.instanceCount;
                // The cast requires an Integer or null in the holder; null counts as 0.
                Integer num = (Integer) state.getValue();
                // Percentage stored as an integer, returned as a fraction.
                return (num != null ? num.intValue() : 0) / 100.0F;
            }
            case 16: {
                int unused = MainActivity.instanceCount;
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 17: {
                int unused = MainActivity.instanceCount;
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 18: {
                int unused = MainActivity.instanceCount;
                state.setValue(null);
                return unit;
            }
            case 19: {
                int unused = MainActivity.instanceCount;
                state.setValue(null);
                return unit;
            }
            // Kinds 20 to 23 write exactly like the lower kinds with the same value.
            case 20:
                state.setValue(Boolean.TRUE);
                return unit;
            case 21:
                state.setValue(Boolean.TRUE);
                return unit;
            case 22:
                state.setValue(Boolean.FALSE);
                return unit;
            case 23:
                state.setValue(Boolean.FALSE);
                return unit;
            case 24:
                // Kind 24 and the default go through PlaylistComponents.setState; kinds 25 and
                // above, and negative kinds, all pass false.
                PlaylistComponents.setState(state, true);
                return unit;
            default:
                PlaylistComponents.setState(state, false);
                return unit;
        }
    }
}
