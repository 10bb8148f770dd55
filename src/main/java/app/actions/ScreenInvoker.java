/*
 * Forwards a composable call to MainActivity.InfoRow with the captured painter, title, artist text
 * and click callback, plus the invoking composer.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

public final class ScreenInvoker implements P4.n_2 {
    public final MainActivity $this_run;
    public final n0.e_2 $navigator;
    public final String $title;
    public final String $artist;
    public final P4.a_2 $onClick;
    public final int $$changed;

    public ScreenInvoker(MainActivity mainActivity, n0.e_2 painter, String str, String str2, P4.a_2 aVar, int i2) {
        this.$this_run = mainActivity;
        this.$navigator = painter;
        this.$title = str;
        this.$artist = str2;
        this.$onClick = aVar;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O.r_2 composer = (O.r_2) obj;
        ((Integer) obj2).intValue();
        int unused = MainActivity.instanceCount;
        // The change mask's lowest bit is set before O.b_2.y, so 2 becomes 3; the incoming Integer
        // is unboxed, so it must be non-null, but is otherwise ignored.
        int e = O.b_2.y(this.$$changed | 1);
        this.$this_run.InfoRow(this.$navigator, this.$title, this.$artist, this.$onClick, composer, e);
        return A4.C_2.a;
    }
}
