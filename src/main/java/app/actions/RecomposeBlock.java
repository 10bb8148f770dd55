/*
 * Re-invokes a composable with its modifier: kind 0 calls PlaylistComponents.DefaultCover, any
 * other kind AppTheme.LiquidBackground.
 */
package app.actions;

public final class RecomposeBlock implements P4.n_2 {
    public final int kind;
    public final a0.q_2 $modifier;
    public final int $$changed;

    public RecomposeBlock(a0.q_2 modifier, int changed, int kind) {
        this.kind = kind;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        O.r_2 composer = (O.r_2) obj;
        Integer flags = (Integer) obj2;
        switch (kind) {
            case 0: {
                flags.intValue();
                // The change mask gets its lowest bit set before O.b_2.y, so 4 becomes 5.
                int e = O.b_2.y(this.$$changed | 1);
                PlaylistComponents.DefaultCover(this.$modifier, composer, e);
                return A4.C_2.a;
            }
            default: {
                // Both branches dereference flags, so a null Integer throws NullPointerException;
                // its value is otherwise unused.
                flags.getClass();
                int e5 = O.b_2.y(this.$$changed | 1);
                AppTheme.LiquidBackground(this.$modifier, composer, e5);
                return A4.C_2.a;
            }
        }
    }
}
