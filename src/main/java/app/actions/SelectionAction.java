/*
 * Acts on an integer in one of two ways: kind 0 calls PlayerRegistry.playIndex with it and then
 * runs target as a callback, while any other kind toggles the value in a state holder held by
 * target.
 */
package app.actions;

import app.media.PlayerRegistry;
import com.lansafen.music.ui.MainActivity;

public final class SelectionAction implements P4.a_2 {
    public final int kind;
    public final int value;
    public final Object target;

    public SelectionAction(int value, int kind, Object target) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        A4.C_2 unit = A4.C_2.a;
        int value = this.value;
        Object target = this.target;
        switch (kind) {
            case 0: {
                int unused = MainActivity.instanceCount;
                W1.w_2 player = PlayerRegistry.player;
                PlayerRegistry.playIndex(value);
                ((P4.a_2) target).invoke();
                return unit;
            }
            default: {
                O.c0_2 state = (O.c0_2) target;
                Integer current = (Integer) state.getValue();
                // Selecting the current value again clears the selection.
                state.setValue(current == null || current.intValue() != value ? Integer.valueOf(value) : null);
                return unit;
            }
        }
    }
}
