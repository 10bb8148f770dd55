/*
 * Composable body that keeps one SmartPlaylistCreator in the composer's remembered slot and passes
 * it, with ComposableSingletons.contentLambda, to L.m0_2.f.
 */
package app.actions;

import android.content.Context;

public final class ScreenContent implements P4.n_2 {

    public final P4.a_2 onConfirm;
    public final P4.a_2 onDismiss;
    public final O.c0_2 isPlaying;
    public final O.c0_2 isLoading;
    public final O.c0_2 isSaved;
    public final O.c0_2 isDark;
    public final O.c0_2 isVisible;
    public final Context context;
    public final s6.A_2 scope;

    public ScreenContent(O.c0_2 isPlaying, O.c0_2 isLoading, O.c0_2 isSaved, O.c0_2 isDark, O.c0_2 isVisible, P4.a_2 onConfirm, P4.a_2 onDismiss, Context context, s6.A_2 scope) {
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.isPlaying = isPlaying;
        this.isLoading = isLoading;
        this.isSaved = isSaved;
        this.isDark = isDark;
        this.isVisible = isVisible;
        this.context = context;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O.r_2 composer = (O.r_2) obj;
        int intValue = (Integer) obj2;
        // The check takes bit 0 of the changed flags and whether the low two bits differ from 2.
        // When it is false, V is called instead of emitting content.
        if (composer.S(intValue & 1, (intValue & 3) != 2)) {
            boolean changed = composer.h(context);
            changed |= composer.h(scope);
            changed |= composer.f(onConfirm);
            changed |= composer.f(onDismiss);
            // Recreate the remembered callback only when one of its inputs changed
            Object value = composer.P();
            // The creator is also built when P returns O.l_2.a. The five state holders are not
            // part of the change check, so new holders with the same context, scope and callbacks
            // keep the old creator.
            if (changed || value == O.l_2.a) {
                value = new SmartPlaylistCreator(isPlaying, isLoading, isSaved, isDark, isVisible, onConfirm, onDismiss, context, scope);
                composer.l0(value);
            }
            L.m0_2.f((P4.a_2) value, null, false, null, null, null, null, null, null, ComposableSingletons.contentLambda, composer, 0x30000000, 510);
        } else {
            composer.V();
        }
        return A4.C_2.a;
    }
}
