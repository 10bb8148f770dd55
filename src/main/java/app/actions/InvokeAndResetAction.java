/*
 * Runs a stored action and resets a MutableState, with kind choosing the order. Kind 0 sets the
 * state to null before the action; every other kind runs the action first and then passes false to
 * PlaylistComponents.setState.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

public final class InvokeAndResetAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final kotlin.jvm.functions.Function0 action;
    public final androidx.compose.runtime.MutableState state;

    public InvokeAndResetAction(kotlin.jvm.functions.Function0 action, androidx.compose.runtime.MutableState state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.kind) {
            case 0: {
                // Clearing first means the action already sees a null state.
                state.setValue(null);
                action.invoke();
                return kotlin.Unit.INSTANCE;
            }
            case 1:
                // Here the action runs while the state still holds its old value, and the reset
                // follows; kinds 1 to 4 and the default behave alike.
                action.invoke();
                PlaylistComponents.setState(state, false);
                return kotlin.Unit.INSTANCE;
            case 2:
                action.invoke();
                PlaylistComponents.setState(state, false);
                return kotlin.Unit.INSTANCE;
            case 3:
                action.invoke();
                PlaylistComponents.setState(state, false);
                return kotlin.Unit.INSTANCE;
            case 4:
                action.invoke();
                PlaylistComponents.setState(state, false);
                return kotlin.Unit.INSTANCE;
            default:
                action.invoke();
                PlaylistComponents.setState(state, false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
