/*
 * Two-argument composable action whose switchId selects what it draws for a MainActivity: an icon
 * labelled Shuffle (default), a play-state icon (0), an icon labelled Repeat (1) or the activity's
 * MainContent (2). Every branch casts first to O.r_2 and second to Integer, gates its body on
 * composer.S and calls composer.V when the gate fails. Icon choice and the outline1 value come
 * from the activity's audioState values, read anew on each invoke.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

public final class RepeatShuffleIcons implements P4.n_2 {
    // Selects which of the merged lambda bodies runs.
    public final int switchId;
    /**
     * Supplies audioState for the icon branches and MainContent for branch 2.
     */
    public final MainActivity activity;

    public RepeatShuffleIcons(MainActivity activity, int switchId) {
        this.switchId = switchId;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object first, Object second) {
        A4.C_2 result = A4.C_2.a;
        MainActivity activity = this.activity;
        switch (this.switchId) {
            // Runs for any switchId other than 0, 1 and 2.
            default: {
                O.r_2 composer = (O.r_2)first;
                int flags = ((Integer)second).intValue();
                int key = MainActivity.KEY;
                // The body runs only when composer.S returns true for the low bit and for whether
                // the low two bits differ from 2: flags 3 gives S(1, true), flags 2 gives S(0,
                // false), flags 0 gives S(0, true).
                if (composer.S(flags & 1, (flags & 3) != 2)) {
                    n0.e_2 shuffleIcon = a.a_2.N();
                    long outline1;
                    // When shuffleEnabled holds true, outline1 is field a of what composer.j
                    // returns for L.L_2.a; otherwise field o of that value goes through h0.u_2.b
                    // with 0.5F.
                    if ((Boolean)((O.k0_2)activity.audioState.shuffleEnabled).getValue()) {
                        // Each side opens with its own a0 constant, and both meet at the shared
                        // p(false) that follows.
                        composer.a0(-1705454255);
                        outline1 = ((L.J)composer.j(L.L_2.a)).a;
                    } else {
                        composer.a0(-1705452588);
                        long id = ((L.J)composer.j(L.L_2.a)).o;
                        outline1 = h0.u_2.b(id, 0.5F);
                    }
                    composer.p(false);
                    // The description is always Shuffle, and outline1 is the value picked above.
                    L.b0_2.a(shuffleIcon, "Shuffle", null, outline1, composer, 48, 4);
                } else {
                    composer.V();
                }
                return result;
            }
            // Uses the same gate as the default branch; inside it a.a_2.L() is drawn while
            // isPlaying holds true and m3.x_2.w() otherwise, with a null description and 0L where
            // the other branches pass outline1.
            case 0: {
                O.r_2 composer = (O.r_2)first;
                int flags = ((Integer)second).intValue();
                int key = MainActivity.KEY;
                if (composer.S(flags & 1, (flags & 3) != 2)) {
                    // Picks one of two icons depending on the playback state.
                    L.b0_2.a(((Boolean)((O.k0_2)activity.audioState.isPlaying).getValue()).booleanValue() ? a.a_2.L() : m3.x_2.w(),
                        null, null, 0L, composer, 48, 12);
                } else {
                    composer.V();
                }
                return result;
            }
            case 1: {
                O.r_2 composer = (O.r_2)first;
                int flags = ((Integer)second).intValue();
                int key = MainActivity.KEY;
                if (composer.S(flags & 1, (flags & 3) != 2)) {
                    n0.e_2 icon;
                    // A settings.i() of 1 selects the vector named Rounded.RepeatOne; every other
                    // value, 0 and 2 included, selects Rounded.Repeat.
                    if (((O.h0_2)activity.audioState.settings).i() == 1) {
                        // The vector is built only on first use: while W3.b_2.f is null it is
                        // assembled and stored there, so later invokes reuse the same object.
                        icon = W3.b_2.f;
                        if (icon == null) {
                            n0.d_2 vectorBuilder = new n0.d_2("Rounded.RepeatOne");
                            int defaultFillType = n0.z_2.a;
                            h0.X_2 fill = new h0.X_2(h0.u_2.b);
                            n0.f_2 path = new n0.f_2();
                            path.h(7.0F, 7.0F);
                            path.e(10.0F);
                            path.l(1.79F);
                            path.c(0.0F, 0.45F, 0.54F, 0.67F, 0.85F, 0.35F);
                            path.g(2.79F, -2.79F);
                            path.c(0.2F, -0.2F, 0.2F, -0.51F, 0.0F, -0.71F);
                            path.g(-2.79F, -2.79F);
                            path.c(-0.31F, -0.31F, -0.85F, -0.09F, -0.85F, 0.36F);
                            path.f(17.0F, 5.0F);
                            path.f(6.0F, 5.0F);
                            path.c(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
                            path.l(4.0F);
                            path.c(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                            path.j(1.0F, -0.45F, 1.0F, -1.0F);
                            path.f(7.0F, 7.0F);
                            path.a();
                            path.h(17.0F, 17.0F);
                            path.f(7.0F, 17.0F);
                            path.l(-1.79F);
                            path.c(0.0F, -0.45F, -0.54F, -0.67F, -0.85F, -0.35F);
                            path.g(-2.79F, 2.79F);
                            path.c(-0.2F, 0.2F, -0.2F, 0.51F, 0.0F, 0.71F);
                            path.g(2.79F, 2.79F);
                            path.c(0.31F, 0.31F, 0.85F, 0.09F, 0.85F, -0.36F);
                            path.f(7.0F, 19.0F);
                            path.e(11.0F);
                            path.c(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                            path.l(-4.0F);
                            path.c(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
                            path.j(-1.0F, 0.45F, -1.0F, 1.0F);
                            path.l(3.0F);
                            path.a();
                            // This third subpath is the only part of the RepeatOne drawing that
                            // the Repeat vector below lacks; the first two match it command for
                            // command.
                            path.h(13.0F, 14.25F);
                            path.f(13.0F, 9.81F);
                            path.c(0.0F, -0.45F, -0.36F, -0.81F, -0.81F, -0.81F);
                            path.c(-0.13F, 0.0F, -0.25F, 0.03F, -0.36F, 0.09F);
                            path.g(-1.49F, 0.74F);
                            path.c(-0.21F, 0.1F, -0.34F, 0.32F, -0.34F, 0.55F);
                            path.c(0.0F, 0.34F, 0.28F, 0.62F, 0.62F, 0.62F);
                            path.e(0.88F);
                            path.l(3.25F);
                            path.c(0.0F, 0.41F, 0.34F, 0.75F, 0.75F, 0.75F);
                            path.j(0.75F, -0.34F, 0.75F, -0.75F);
                            path.a();
                            // path.a and fill go to n0.d_2.a, and the builder's b() result is the
                            // icon that gets cached.
                            n0.d_2.a(vectorBuilder, path.a, fill);
                            icon = vectorBuilder.b();
                            W3.b_2.f = icon;
                        }
                    } else {
                        // Same lazy caching for the Repeat vector, kept in R4.a_2.u instead.
                        icon = R4.a_2.u;
                        if (icon == null) {
                            n0.d_2 vectorBuilder = new n0.d_2("Rounded.Repeat");
                            int defaultFillType = n0.z_2.a;
                            h0.X_2 fill = new h0.X_2(h0.u_2.b);
                            n0.f_2 path = new n0.f_2();
                            path.h(7.0F, 7.0F);
                            path.e(10.0F);
                            path.l(1.79F);
                            path.c(0.0F, 0.45F, 0.54F, 0.67F, 0.85F, 0.35F);
                            path.g(2.79F, -2.79F);
                            path.c(0.2F, -0.2F, 0.2F, -0.51F, 0.0F, -0.71F);
                            path.g(-2.79F, -2.79F);
                            path.c(-0.31F, -0.31F, -0.85F, -0.09F, -0.85F, 0.36F);
                            path.f(17.0F, 5.0F);
                            path.f(6.0F, 5.0F);
                            path.c(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
                            path.l(4.0F);
                            path.c(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                            path.j(1.0F, -0.45F, 1.0F, -1.0F);
                            path.f(7.0F, 7.0F);
                            path.a();
                            path.h(17.0F, 17.0F);
                            path.f(7.0F, 17.0F);
                            path.l(-1.79F);
                            path.c(0.0F, -0.45F, -0.54F, -0.67F, -0.85F, -0.35F);
                            path.g(-2.79F, 2.79F);
                            path.c(-0.2F, 0.2F, -0.2F, 0.51F, 0.0F, 0.71F);
                            path.g(2.79F, 2.79F);
                            path.c(0.31F, 0.31F, 0.85F, 0.09F, 0.85F, -0.36F);
                            path.f(7.0F, 19.0F);
                            path.e(11.0F);
                            path.c(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                            path.l(-4.0F);
                            path.c(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
                            path.j(-1.0F, 0.45F, -1.0F, 1.0F);
                            path.l(3.0F);
                            path.a();
                            n0.d_2.a(vectorBuilder, path.a, fill);
                            icon = vectorBuilder.b();
                            R4.a_2.u = icon;
                        }
                    }
                    long outline1;
                    // This test differs from the icon test: any nonzero setting takes field a, and
                    // only 0 sends o through h0.u_2.b with 0.5F, so settings 1 and 2 share an
                    // outline1 but not an icon.
                    if (((O.h0_2)activity.audioState.settings).i() != 0) {
                        // As in the shuffle branch, each side opens with its own a0 constant and
                        // both close at p(false).
                        composer.a0(1602491242);
                        outline1 = ((L.J)composer.j(L.L_2.a)).a;
                    } else {
                        composer.a0(1602492909);
                        long id = ((L.J)composer.j(L.L_2.a)).o;
                        outline1 = h0.u_2.b(id, 0.5F);
                    }
                    composer.p(false);
                    // The description is always Repeat, even when the RepeatOne vector is drawn.
                    L.b0_2.a(icon, "Repeat", null, outline1, composer, 48, 4);
                } else {
                    composer.V();
                }
                return result;
            }
            case 2: {
                O.r_2 composer = (O.r_2)first;
                int flags = ((Integer)second).intValue();
                int key = MainActivity.KEY;
                // Same gate as the other branches; MainContent is called with 0 and the composer.
                if (composer.S(flags & 1, (flags & 3) != 2)){
					activity.MainContent(0, composer);
				} else
                    composer.V();
                return result;
            }
        }
    }
}
