/*
 * A two-argument coroutine body that, when showDialog is true, calls MainActivity.setUiState with
 * the captured UI state and 1, and otherwise does nothing.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

public final class ToggleDialogAction extends G4.j implements P4.n_2 {
    public final boolean showDialog;
    public final O.h0_2 uiState;

    public ToggleDialogAction(boolean showDialog, O.h0_2 uiState, E4.d_2 completion) {
        super(2, completion);
        this.showDialog = showDialog;
        this.uiState = uiState;
    }

    @Override
    public final E4.d_2 create(Object obj, E4.d_2 completion) {
        // Each create returns a fresh instance carrying the same flag and state, bound to the new
        // completion.
        return new ToggleDialogAction(this.showDialog, this.uiState, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ToggleDialogAction action = (ToggleDialogAction) create((s6.A_2) obj, (E4.d_2) obj2);
        A4.C_2 unit = A4.C_2.a;
        // invoke runs the body straight away and returns unit regardless of what invokeSuspend
        // returns.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        F4.a_2 suspended = F4.a_2.COROUTINE_SUSPENDED;
        a.a_2.j0(obj);
        if (this.showDialog) {
            MainActivity.setUiState(this.uiState, 1);
        }
        return A4.C_2.a;
    }
}
