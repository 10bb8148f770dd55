/*
 * Replays a call to AppTheme.ActionButton with the stored path, modifier, shuffle flag, callback
 * and index whenever it is invoked with a Composer. The second argument is only checked to be an
 * Integer by the cast.
 */
package app.actions;

import A4.Unit;
import O.b_2;
import O.Composer;
import P4.Function0;
import P4.Function2;
import a0.Modifier;

public final class PlaybackInvoker implements Function2 {
    public final String path;
    public final Modifier source;
    public final boolean shuffle;
    public final Function0 onDone;
    public final int flags;
    public final int index;

    public PlaybackInvoker(String path, Modifier source, boolean shuffle, Function0 onDone, int flags, int index) {
        this.path = path;
        this.source = source;
        this.shuffle = shuffle;
        this.onDone = onDone;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // The stored flags always get their low bit set before conversion, so 0 becomes 1 and 6
        // becomes 7.
        int j = b_2.updateChangedFlags(this.flags | 1);
        Function0 onDone = this.onDone;
        int i = this.index;
        // The stored index is passed last, after the converted flags.
        AppTheme.ActionButton(this.path, this.source, this.shuffle, onDone, composer, j, i);
        return Unit.INSTANCE;
    }
}
