/*
 * Captures the arguments of one of three composable calls so they can run later as a two-argument
 * function. Each constructor fixes kind to 0, 1 or 2, and the shared fields carry different types
 * per kind. The activity field holds a MainActivity for kinds 0 and 1, but the callback for kind
 * 2. The second invoke argument is only cast to Integer, and its value is never used.
 */
package app.actions;

import A4.Unit;
import O.b_2;
import O.Composer;
import P4.Function0;
import P4.Function2;
import a0.Modifier;
import android.net.Uri;
import com.lansafen.music.ui.MainActivity;

public final class DeferredAction implements Function2 {
    public final int kind;
    public final Object activity;
    /**
     * Typed as Comparable so it can hold either the String or the Uri target.
     */
    public final Comparable target;
    public final int position;
    public final Object payload;
    public final int flags;

    public DeferredAction(MainActivity activity, String target, String payload, int position, int flags) {
        this.kind = 0;
        this.activity = activity;
        this.target = target;
        this.payload = payload;
        this.position = position;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int flags = this.flags;
        Object obj = this.activity;
        Object obj2 = this.payload;
        Comparable obj3 = this.target;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                // Kind 0 derives the flags from position with its low bit set, and passes the
                // stored flags separately as the last dialog argument.
                int a = b_2.updateChangedFlags(this.position | 1);
                String str = (String) obj2;
                int dialogFlags = this.flags;
                ((MainActivity) obj).showDialog((String) obj3, str, composer, a, dialogFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) o;
                ((Integer) o1).getClass();
                // Kinds 1 and 2 derive the flags from the stored flags with the low bit set, so 4
                // becomes 5 before conversion.
                int j = b_2.updateChangedFlags(flags | 1);
                int artPosition = this.position;
                Modifier modifier = (Modifier) obj2;
                ((MainActivity) obj).AlbumArt((Uri) obj3, artPosition, modifier, composer2, j);
                return Unit.INSTANCE;
            default:
                // Reached for kind 2, where the activity field holds the click callback passed to
                // SmartPlaylistCard.
                Composer composer3 = (Composer) o;
                ((Integer) o1).intValue();
                int a2 = b_2.updateChangedFlags(flags | 1);
                PlaylistComponents.SmartPlaylistCard((String) obj3, (String) obj2, this.position, (Function0) obj, composer3, a2);
                return Unit.INSTANCE;
        }
    }

    public DeferredAction(MainActivity activity, Uri target, int position, Modifier payload, int flags) {
        this.kind = 1;
        this.activity = activity;
        this.target = target;
        this.position = position;
        this.payload = payload;
        this.flags = flags;
    }

    public DeferredAction(String target, String payload, int position, Function0 callback, int flags) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
        this.position = position;
        this.activity = callback;
        this.flags = flags;
    }
}
