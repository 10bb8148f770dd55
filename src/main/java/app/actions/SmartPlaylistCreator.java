/*
 * Confirm action for a smart-playlist form kept in five MutableState values. It checks the name,
 * field and value and builds a one-rule SmartRuleSet from the trimmed field, op and value. It then
 * launches SaveAndCloseAction in scope with the context, both callbacks, the rules, and the name
 * and match-all states. onCreated and onCancel are never called here; they are only passed on.
 */
package app.actions;

import android.content.Context;
import android.widget.Toast;

import app.library.SmartRule;
import app.library.SmartRuleSet;

public final class SmartPlaylistCreator implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final Context context;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState nameState;
    public final androidx.compose.runtime.MutableState fieldState;
    public final androidx.compose.runtime.MutableState valueState;
    public final androidx.compose.runtime.MutableState matchAllState;
    public final androidx.compose.runtime.MutableState opState;
    public final kotlin.jvm.functions.Function0 onCreated;
    public final kotlin.jvm.functions.Function0 onCancel;

    public SmartPlaylistCreator(androidx.compose.runtime.MutableState nameState, androidx.compose.runtime.MutableState fieldState, androidx.compose.runtime.MutableState valueState, androidx.compose.runtime.MutableState matchAllState, androidx.compose.runtime.MutableState opState, kotlin.jvm.functions.Function0 onCreated, kotlin.jvm.functions.Function0 onCancel, Context context, kotlinx.coroutines.CoroutineScope scope) {
        this.context = context;
        this.scope = scope;
        this.nameState = nameState;
        this.fieldState = fieldState;
        this.valueState = valueState;
        this.matchAllState = matchAllState;
        this.opState = opState;
        this.onCreated = onCreated;
        this.onCancel = onCancel;
    }

    @Override
    public kotlin.Unit invoke() {
        // Name, field and value are checked in that order. The first one that fails shows the
        // toast, and nothing is saved. The op is never checked.
        if (kotlin.text.StringsKt.isBlank((String) nameState.getValue())) {
            // The same message is used for all three failures.
            Toast.makeText(this.context, "Name the playlist and fill in the rule", Toast.LENGTH_SHORT).show();
        } else {
            if (kotlin.text.StringsKt.isBlank((String) fieldState.getValue())) {
                Toast.makeText(this.context, "Name the playlist and fill in the rule", Toast.LENGTH_SHORT).show();
            } else {
                if (kotlin.text.StringsKt.isBlank((String) valueState.getValue())) {
                    Toast.makeText(this.context, "Name the playlist and fill in the rule", Toast.LENGTH_SHORT).show();
                } else {
                    // Match-all on gives AND, off gives OR.
                    SmartRuleSet rules = new SmartRuleSet(((Boolean) this.matchAllState.getValue()).booleanValue() ? "AND" : "OR", kotlin.collections.CollectionsKt.listOf(new SmartRule(kotlin.text.StringsKt.trim((String) fieldState.getValue()).toString(), kotlin.text.StringsKt.trim((String) opState.getValue()).toString(), kotlin.text.StringsKt.trim((String) valueState.getValue()).toString())));
                    // The name is passed as its MutableState, not as a trimmed string.
                    SaveAndCloseAction saveAndCloseAction = new SaveAndCloseAction(this.context, this.onCreated, this.onCancel, rules, nameState, this.matchAllState, null);
                    // Saving is launched in scope rather than run here, so this returns before
                    // the save finishes.
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, saveAndCloseAction);
                }
            }
        }
        // Unit is returned whether or not a save was launched.
        return kotlin.Unit.INSTANCE;
    }
}
