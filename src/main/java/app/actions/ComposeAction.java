/*
 * Forwards a composable call to MainActivity.ToggleCard with the captured song, active flag,
 * callback and title, plus the composer it is invoked with.
 */
package app.actions;

import app.data.Song;
import com.lansafen.music.ui.MainActivity;

public final class ComposeAction implements P4.n_2 {
    public final MainActivity $this_run;
    public final Song $onOpen;
    public final boolean $active;
    public final P4.a_2 $onAdd;
    public final W.c_2 $title;
    public final int $$changed;

    public ComposeAction(MainActivity mainActivity, Song song, boolean active, P4.a_2 aVar, W.c_2 title, int i2) {
        this.$this_run = mainActivity;
        this.$onOpen = song;
        this.$active = active;
        this.$onAdd = aVar;
        this.$title = title;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O.r_2 composer = (O.r_2) obj;
        ((Integer) obj2).intValue();
        int unused = MainActivity.instanceCount;
        // The stored change mask gets its lowest bit set before O.b_2.y, so 6 becomes 7; the
        // incoming Integer is unboxed but otherwise ignored.
        int e = O.b_2.y(this.$$changed | 1);
        W.c_2 title = this.$title;
        this.$this_run.ToggleCard(this.$onOpen, this.$active, this.$onAdd, title, composer, e);
        return A4.C_2.a;
    }
}
