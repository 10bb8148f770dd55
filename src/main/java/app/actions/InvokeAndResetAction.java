package app.actions;

import com.lansafen.music.ui.MainActivity;

/**
 * Runs action and resets state; kind 0 clears state to null, and the other kinds pass false to
 * setState.
 */
public final class InvokeAndResetAction implements P4.a_2 {
    public final int kind;
    public final P4.a_2 action;
    public final O.c0_2 state;

    public InvokeAndResetAction(P4.a_2 action, O.c0_2 state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        A4.C_2 unit = A4.C_2.a;
        O.c0_2 state = this.state;
        P4.a_2 action = this.action;
        switch (this.kind) {
            case 0: {
                int unused = MainActivity.instanceCount;
                // Only kind 0 resets before calling action, so action already sees the cleared
                // state.
                state.setValue(null);
                action.invoke();
                return unit;
            }
            case 1:
                // Kinds 1 and up call action first; if it throws, state is not reset.
                action.invoke();
                PlaylistComponents.setState(state, false);
                return unit;
            case 2:
                action.invoke();
                PlaylistComponents.setState(state, false);
                return unit;
            case 3:
                action.invoke();
                PlaylistComponents.setState(state, false);
                return unit;
            case 4:
                action.invoke();
                PlaylistComponents.setState(state, false);
                return unit;
            default:
                action.invoke();
                PlaylistComponents.setState(state, false);
                return unit;
        }
    }
}
