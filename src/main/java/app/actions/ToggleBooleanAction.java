/*
 * Zero-argument action bound to one Boolean MutableState and one result callback, with kind
 * choosing how the two are used. Kinds 1 and up report to onResult before setting the flag to
 * false. Kind 0 writes first and then reports what it reads back.
 */
package app.actions;

// Kind 0 toggles the flag and reports it; other kinds report a fixed result and clear the flag.
public final class ToggleBooleanAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final kotlin.jvm.functions.Function1 onResult;
    public final androidx.compose.runtime.MutableState flagState;
    public final int kind;

    public ToggleBooleanAction(kotlin.jvm.functions.Function1 onResult, androidx.compose.runtime.MutableState flagState, int kind) {
        this.kind = kind;
        this.onResult = onResult;
        this.flagState = flagState;
    }

    @Override
    public kotlin.Unit invoke() {
        switch (this.kind) {
            case 0: {
                // Example: a stored false becomes true, and true is then passed to onResult. The
                // state must already hold a non-null Boolean.
                flagState.setValue(!((Boolean) flagState.getValue()).booleanValue());
                Boolean value = (Boolean) flagState.getValue();
                // Throws NullPointerException before reporting if the read-back value is null.
                java.util.Objects.requireNonNull(value);
                this.onResult.invoke(value);
                break;
            }
            case 1: {
                // Kind 1 reports TRUE, kind 2 reports FALSE.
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
                // Any other kind reports null, so onResult must accept a null argument.
                this.onResult.invoke(null);
                PlaylistComponents.setState(this.flagState, false);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
