package app.actions;

// Kind 0 toggles the flag and reports it; other kinds report a fixed result and clear the flag.
public final class ToggleBooleanAction implements P4.a_2 {
    public final P4.k_2 onResult;
    public final O.c0_2 flagState;
    public final int kind;

    public ToggleBooleanAction(P4.k_2 onResult, O.c0_2 flagState, int kind) {
        this.kind = kind;
        this.onResult = onResult;
        this.flagState = flagState;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                O.c0_2 mutableState = this.flagState;
                // Flip first, then read back, so onResult receives the new value.
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                Boolean value = (Boolean) mutableState.getValue();
                // Throws NullPointerException if the state holds null.
                value.getClass();
                this.onResult.invoke(value);
                break;
            }
            case 1: {
                // The result is reported before the flag is cleared.
                this.onResult.invoke(Boolean.TRUE);
                PlaylistComponents.setState(this.flagState, false);
                break;
            }
            case 2: {
                this.onResult.invoke(Boolean.FALSE);
                PlaylistComponents.setState(this.flagState, false);
                break;
            }
            default: {
                this.onResult.invoke(null);
                PlaylistComponents.setState(this.flagState, false);
                break;
            }
        }
        return A4.C_2.a;
    }
}
