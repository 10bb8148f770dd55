package app.actions;

import android.content.Context;
import android.widget.Toast;

import app.library.SmartRule;
import app.library.SmartRuleSet;

/**
 * Checks the dialog fields, then builds a one-rule set and hands it to SaveAndCloseAction.
 */
public final class SmartPlaylistCreator implements P4.a_2 {
    public final Context context;
    public final s6.A_2 scope;
    public final O.c0_2 nameState;
    public final O.c0_2 firstValueState;
    public final O.c0_2 secondValueState;
    public final O.c0_2 matchAllState;
    public final O.c0_2 thirdValueState;
    public final P4.a_2 onCreated;
    public final P4.a_2 onCancel;

    public SmartPlaylistCreator(O.c0_2 nameState, O.c0_2 firstValueState, O.c0_2 secondValueState, O.c0_2 matchAllState, O.c0_2 thirdValueState, P4.a_2 onCreated, P4.a_2 onCancel, Context context, s6.A_2 scope) {
        this.context = context;
        this.scope = scope;
        this.nameState = nameState;
        this.firstValueState = firstValueState;
        this.secondValueState = secondValueState;
        this.matchAllState = matchAllState;
        this.thirdValueState = thirdValueState;
        this.onCreated = onCreated;
        this.onCancel = onCancel;
    }

    @Override
    public Object invoke() {
        O.c0_2 mutableState = this.nameState;
        // Name, first value and second value are checked in that order. The first one that fails
        // shows the toast, and nothing is saved. The third value is never checked.
        if (k6.o_2.a0((String) mutableState.getValue())) {
            Toast.makeText(this.context, "Name the playlist and fill in the rule", 0).show();
        } else {
            O.c0_2 mutableState2 = this.firstValueState;
            if (k6.o_2.a0((String) mutableState2.getValue())) {
                Toast.makeText(this.context, "Name the playlist and fill in the rule", 0).show();
            } else {
                O.c0_2 mutableState3 = this.secondValueState;
                if (k6.o_2.a0((String) mutableState3.getValue())) {
                    Toast.makeText(this.context, "Name the playlist and fill in the rule", 0).show();
                } else {
                    // Match-all on gives AND, off gives OR. SmartRule takes the first, third and
                    // second values in that order.
                    SmartRuleSet rules = new SmartRuleSet(((Boolean) this.matchAllState.getValue()).booleanValue() ? "AND" : "OR", W3.b_2.Z(new SmartRule(k6.o_2.C0((String) mutableState2.getValue()).toString(), k6.o_2.C0((String) this.thirdValueState.getValue()).toString(), k6.o_2.C0((String) mutableState3.getValue()).toString())));
                    SaveAndCloseAction saveAndCloseAction = new SaveAndCloseAction(this.context, this.onCreated, this.onCancel, rules, mutableState, this.matchAllState, null);
                    // Saving is handed to s6.C_2.A with scope rather than run here, so this
                    // returns before the save finishes.
                    s6.C_2.A(this.scope, null, null, saveAndCloseAction, 3);
                }
            }
        }
        return A4.C_2.a;
    }
}
