/*
 * Stores the full argument set for one PlaylistComponents.SmartPlaylistsScreen call and repeats
 * that call on each invoke. The first argument is cast to O.r_2 and inserted after onSelect. Two
 * flag values follow it.
 */
package app.actions;

import java.util.List;

public final class PlaylistRuleContent implements P4.n_2 {
    public final List tracks;
    public final String title;
    public final P4.a_2 onDismiss;
    public final P4.n_2 content;
    public final P4.o_2 itemContent;
    public final P4.a_2 onConfirm;
    public final P4.a_2 onBack;
    public final boolean selected;
    public final P4.k_2 onChange;
    public final String subtitle;
    public final P4.k_2 onSelect;
    /**
     * Gets its low bit set before O.b_2.y. Example: 8 becomes 9.
     */
    public final int changedFlags;
    /**
     * Runs through O.b_2.y without the low bit being set.
     */
    public final int defaultFlags;

    public PlaylistRuleContent(List tracks, String title, P4.a_2 onDismiss, P4.n_2 content, P4.o_2 itemContent, P4.a_2 onConfirm, P4.a_2 onBack, boolean selected, P4.k_2 onChange, String subtitle, P4.k_2 onSelect, int changedFlags, int defaultFlags) {
        this.tracks = tracks;
        this.title = title;
        this.onDismiss = onDismiss;
        this.content = content;
        this.itemContent = itemContent;
        this.onConfirm = onConfirm;
        this.onBack = onBack;
        this.selected = selected;
        this.onChange = onChange;
        this.subtitle = subtitle;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        O.r_2 composer = (O.r_2) p1;
        ((Integer) p2).intValue();
        // Arguments keep the constructor's order, with the first invoke argument and the two flag
        // values appended at the end.
        PlaylistComponents.SmartPlaylistsScreen(this.tracks, this.title, this.onDismiss, this.content, this.itemContent, this.onConfirm, this.onBack, this.selected, this.onChange, this.subtitle, this.onSelect, composer, O.b_2.y(this.changedFlags | 1), O.b_2.y(this.defaultFlags));
        return A4.C_2.a;
    }
}
