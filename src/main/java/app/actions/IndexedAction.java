/*
 * Calls a one-argument callback with the index captured at construction. Both branches make the
 * same call, so kind never changes the outcome.
 */
package app.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IndexedAction implements Function0<Unit> {
    public final int kind;
    public final Function1 callback;
    public final int index;

    /**
     * The parameters come in the order index, kind, callback, which differs from the field order.
     */
    public IndexedAction(int index, int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                callback.invoke(index);
                return Unit.INSTANCE;
            default:
                callback.invoke(index);
                return Unit.INSTANCE;
        }
    }
}
