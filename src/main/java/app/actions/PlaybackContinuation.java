package app.actions;

import app.data.Song;
import com.lansafen.music.ui.MainActivity;
import java.util.List;

/**
 * Holds one receiver plus up to three arguments, and makes one composer call per invoke. The
 * variant picks which call is made and how each field is cast.
 */
public final class PlaybackContinuation implements P4.n_2 {
    public final int variant;
    public final Object receiver;
    public final Object arg1;
    public final Object callback;
    public final Object arg2;
    public final int changed;

    // Constructor for MainActivity as receiver (variant 1)
    public PlaybackContinuation(MainActivity receiver, Song item, P4.a_2 onBack, P4.a_2 onResetBuffer, int changed) {
        this.variant = 1;
        this.receiver = receiver;
        this.arg1 = item;
        this.callback = onBack;
        this.arg2 = onResetBuffer;
        this.changed = changed;
    }

    // Constructor with explicit variant
    public PlaybackContinuation(Object receiver, Object arg1, Object arg2, Object callback, int changed, int variant) {
        // Parameter order is arg1, arg2, callback, which differs from the field order. The variant
        // 1 constructor puts onBack in callback, so ScreenContent gets onBack before
        // onResetBuffer.
        this.variant = variant;
        this.receiver = receiver;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p2 is unboxed but not used. A non-Integer p2 still fails the cast.
        O.r_2 composer = (O.r_2) p1;
        ((Integer) p2).intValue();

        Object callbackArg2 = this.arg2;

        // The argument types depend on the variant:
        // variant 0: arg1 and arg2 are lists
        // variant 1: arg1 is a song, arg2 is a callback
        // variant 2: arg2 is a String
        // other variants: receiver is a composable lambda taking arg1, arg2 and callback

        switch (variant) {
            case 0: {
                int defaultImageRes = MainActivity.DEFAULT_ID;
                ((MainActivity) receiver).LibraryContent((List) arg1, (List) callbackArg2, (P4.a_2) callback, composer, O.b_2.y(this.changed | 1));
                return A4.C_2.a;
            }
            case 1: {
                int defaultImageRes = MainActivity.DEFAULT_ID;
                ((MainActivity) receiver).SongSheet((Song) arg1, (P4.a_2) callback, (P4.a_2) callbackArg2, composer, O.b_2.y(this.changed | 1));
                return A4.C_2.a;
            }
            case 2: {
                int defaultImageRes = MainActivity.DEFAULT_ID;
                ((MainActivity) receiver).IconLabelButton((n0.e_2) arg1, (String) callbackArg2, (P4.a_2) callback, composer, O.b_2.y(this.changed | 1));
                return A4.C_2.a;
            }
            default:
                ((W.c_2) receiver).d(arg1, this.arg2, this.callback, composer, O.b_2.y(this.changed) | 1);
                return A4.C_2.a;
        }
    }
}
