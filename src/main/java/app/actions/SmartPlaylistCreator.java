package app.actions;

import android.content.Context;
import android.widget.Toast;

import app.library.SmartRule;
import app.library.SmartRuleSet;

/**
 * Checks the dialog fields, then builds a one-rule set and hands it to SaveAndCloseAction.
 */
public final class SmartPlaylistCreator implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final Context context;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState nameState;
    public final androidx.compose.runtime.MutableState firstValueState;
    public final androidx.compose.runtime.MutableState secondValueState;
    public final androidx.compose.runtime.MutableState matchAllState;
    public final androidx.compose.runtime.MutableState thirdValueState;
    public final kotlin.jvm.functions.Function0 onCreated;
    public final kotlin.jvm.functions.Function0 onCancel;

    public SmartPlaylistCreator(androidx.compose.runtime.MutableState nameState, androidx.compose.runtime.MutableState firstValueState, androidx.compose.runtime.MutableState secondValueState, androidx.compose.runtime.MutableState matchAllState, androidx.compose.runtime.MutableState thirdValueState, kotlin.jvm.functions.Function0 onCreated, kotlin.jvm.functions.Function0 onCancel, Context context, kotlinx.coroutines.CoroutineScope scope) {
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
    public kotlin.Unit invoke() {
        androidx.compose.runtime.MutableState mutableState = this.nameState;
        // Name, first value and second value are checked in that order. The first one that fails
        // shows the toast, and nothing is saved. The third value is never checked.
        if (kotlin.text.StringsKt.isBlank((String) mutableState.getValue())) {
            Toast.makeText(this.context, "Name the playlist and fill in the rule", 0).show();
        } else {
            androidx.compose.runtime.MutableState mutableState2 = this.firstValueState;
            if (kotlin.text.StringsKt.isBlank((String) mutableState2.getValue())) {
                Toast.makeText(this.context, "Name the playlist and fill in the rule", 0).show();
            } else {
                androidx.compose.runtime.MutableState mutableState3 = this.secondValueState;
                if (kotlin.text.StringsKt.isBlank((String) mutableState3.getValue())) {
                    Toast.makeText(this.context, "Name the playlist and fill in the rule", 0).show();
                } else {
                    // Match-all on gives AND, off gives OR. SmartRule takes the first, third and
                    // second values in that order.
                    SmartRuleSet rules = new SmartRuleSet(((Boolean) this.matchAllState.getValue()).booleanValue() ? "AND" : "OR", kotlin.collections.CollectionsKt.listOf(new SmartRule(kotlin.text.StringsKt.trim((String) mutableState2.getValue()).toString(), kotlin.text.StringsKt.trim((String) this.thirdValueState.getValue()).toString(), kotlin.text.StringsKt.trim((String) mutableState3.getValue()).toString())));
                    SaveAndCloseAction saveAndCloseAction = new SaveAndCloseAction(this.context, this.onCreated, this.onCancel, rules, mutableState, this.matchAllState, null);
                    // Saving is handed to s6.C_2.A with scope rather than run here, so this
                    // returns before the save finishes.
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, saveAndCloseAction);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
