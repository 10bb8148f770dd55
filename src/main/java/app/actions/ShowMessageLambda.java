/*
 * Replays one of two calls by kind: 0 passes the state as a QueueState to
 * PlaylistComponents.LyricsPanel, and any other kind passes it as a String to
 * PlaylistComponents.SectionHeader.
 */
package app.actions;

import A4.C_2;
import O.b_2;
import O.r_2;

public final class ShowMessageLambda implements P4.n_2 {

    public final int kind;

    public final Object state;

    public final int changed;

    public ShowMessageLambda(Object state, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int flags;
        r_2 composer = (r_2) obj;
        Integer value = (Integer) obj2;
        switch (this.kind) {
            case 0:
                // Both branches set bit 0 before b_2.y, and both fail on a null second argument,
                // here by unboxing and below by getClass.
                value.intValue();
                flags = b_2.y(this.changed | 1);
                PlaylistComponents.LyricsPanel((QueueState) this.state, composer, flags);
                return C_2.a;
            default:
                value.getClass();
                flags = b_2.y(this.changed | 1);
                PlaylistComponents.SectionHeader((String) this.state, composer, flags);
                return C_2.a;
        }
    }
}
