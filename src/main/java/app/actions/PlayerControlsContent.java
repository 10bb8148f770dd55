/*
 * Stores one row's DeviceTrack, enabled flag, seven callbacks and changed value. Each invoke
 * repeats PlaylistComponents.TrackRow with them, adding the first argument cast to O.r_2 and
 * changed with its low bit set through O.b_2.y.
 */
package app.actions;

import app.data.DeviceTrack;

public final class PlayerControlsContent implements P4.n_2 {
    public final DeviceTrack source;
    public final boolean enabled;
    public final P4.a_2 onPlay;
    public final P4.a_2 onPause;
    public final P4.a_2 onNext;
    public final P4.a_2 onPrevious;
    public final P4.a_2 onShuffle;
    public final P4.a_2 onRepeat;
    /**
     * Unlike the six P4.a_2 callbacks, this one is a P4.k_2.
     */
    public final P4.k_2 onSeek;
    public final int changed;

    public PlayerControlsContent(DeviceTrack source, boolean enabled, P4.a_2 onPlay, P4.a_2 onPause, P4.a_2 onNext, P4.a_2 onPrevious, P4.a_2 onShuffle, P4.a_2 onRepeat, P4.k_2 onSeek, int changed) {
        this.source = source;
        this.enabled = enabled;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.onNext = onNext;
        this.onPrevious = onPrevious;
        this.onShuffle = onShuffle;
        this.onRepeat = onRepeat;
        this.onSeek = onSeek;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        O.r_2 composer = (O.r_2) p1;
        ((Integer) p2).intValue();
        // The callbacks go out in the order play, pause, next, previous, shuffle, repeat, then
        // seek, which must match the TrackRow parameters.
        PlaylistComponents.TrackRow(this.source, this.enabled, this.onPlay, this.onPause, this.onNext, this.onPrevious, this.onShuffle, this.onRepeat, this.onSeek, composer, O.b_2.y(this.changed | 1));
        return A4.C_2.a;
    }
}
