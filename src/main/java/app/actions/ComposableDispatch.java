/*
 * Holds one target, one callback and a change mask, and on invoke routes them by kind to one of
 * eight calls, casting target and callback to the types that branch expects. The first argument is
 * passed on as the composer. The second is unboxed and discarded, so a non-Integer or null fails
 * there. A wrong pairing of kind and stored objects surfaces as ClassCastException only at invoke
 * time, never in the constructor.
 */
package app.actions;

import A4.C_2;
import O.b_2;
import O.r_2;
import O.s0_2;
import P4.a_2;
import P4.n_2;
import W.c_2;
import a0.q_2;
import android.net.Uri;
import app.data.LinkEntity;
import app.data.Song;
import app.lyrics.LyricDoc;
import com.lansafen.music.ui.MainActivity;

public final class ComposableDispatch implements n_2 {

    public final int kind;

    public final Object target;

    public final Object callback;

    public final int changed;

    public ComposableDispatch(Object target, Object callback, int changed, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        C_2 unit = C_2.a;
        r_2 composer = (r_2) obj;
        ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                // Kinds 0 to 6 set bit 0 before calling b_2.y, so changed = 4 passes b_2.y(5) on.
                int flags = b_2.y(this.changed | 1);
                PlaylistComponents.SyncedLyrics((QueueState) this.target, (LyricDoc) this.callback, composer, flags);
                return unit;
            case 1:
                int i = MainActivity.initToken;
                int flags2 = b_2.y(this.changed | 1);
                ((MainActivity) this.target).DownloadLinkRow((LinkEntity) this.callback, composer, flags2);
                return unit;
            case 2:
                int flags3 = b_2.y(this.changed | 1);
                PlaylistComponents.SongSelection((Song) this.target, (a_2) this.callback, composer, flags3);
                return unit;
            case 3:
                int flags4 = b_2.y(this.changed | 1);
                PlaylistComponents.RatingFilterSheet((a_2) this.target, (a_2) this.callback, composer, flags4);
                return unit;
            case 4:
                int flags5 = b_2.y(this.changed | 1);
                PlaylistComponents.AlbumArt((Uri) this.target, (q_2) this.callback, composer, flags5);
                return unit;
            case 5:
                int flags6 = b_2.y(this.changed | 1);
                b_2.a((s0_2) this.target, (n_2) this.callback, composer, flags6);
                return unit;
            case 6:
                int flags7 = b_2.y(this.changed | 1);
                b_2.b((s0_2[]) this.target, (n_2) this.callback, composer, flags7);
                return unit;
            default:
                // The order differs here: b_2.y sees changed unmodified and bit 0 is set on its
                // result, so changed = 4 passes b_2.y(4) | 1. Any kind above 6 or below 0 lands
                // here.
                int flags8 = b_2.y(this.changed) | 1;
                ((c_2) this.target).b(this.callback, composer, flags8);
                return unit;
        }
    }
}
