/*
 * Stores a song in a MutableState and then runs a follow-up. Both kinds do this in the same order,
 * so kind does not affect the result.
 */
package app.actions;

import A4.Unit;
import C3.Song;
import O.MutableState;
import P4.Function0;

public final class StateSetAction implements Function0 {
    public final int kind;
    public final Song state;
    public final Function0 next;
    public final MutableState holder;

    public StateSetAction(Song state, Function0 next, MutableState holder, int kind) {
        this.kind = kind;
        this.state = state;
        this.next = next;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        Function0 next = this.next;
        Song state = this.state;
        MutableState holder = this.holder;
        switch (this.kind) {
            case 0:
                // The value is set before next runs, so the follow-up can read the new song.
                holder.setValue(state);
                next.invoke();
                return Unit.INSTANCE;
            default:
                holder.setValue(state);
                next.invoke();
                return Unit.INSTANCE;
        }
    }
}
