/*
 * Stores a chosen index in the UI state through uiState.j, then passes an IndexUpdate carrying
 * that index to PlaylistComponents.launchUpdate with the captured scope and song.
 */
package app.actions;

import app.data.Song;

public final class SetIndexAction implements P4.a_2 {
    public final int $value;
    public final O.h0_2 $uiState;
    public final s6.A_2 $this_run;
    public final Song $this_GlobalChrome$delegate;

    public SetIndexAction(int value, O.h0_2 uiState, s6.A_2 scope, Song this_GlobalChrome$delegate) {
        this.$value = value;
        this.$uiState = uiState;
        this.$this_run = scope;
        this.$this_GlobalChrome$delegate = this_GlobalChrome$delegate;
    }

    @Override
    public final Object invoke() {
        O.h0_2 uiState = this.$uiState;
        int i2 = this.$value;
        // The UI state changes first, before launchUpdate is called; the IndexUpdate's second
        // argument is always 0.
        uiState.j(i2);
        IndexUpdate update = new IndexUpdate(i2, 0);
        Song this_GlobalChrome$delegate = this.$this_GlobalChrome$delegate;
        PlaylistComponents.launchUpdate(this.$this_run, this_GlobalChrome$delegate, update);
        return A4.C_2.a;
    }
}
