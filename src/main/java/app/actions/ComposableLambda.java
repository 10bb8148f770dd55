/*
 * Adapts one of six composable bodies to a two-argument function, chosen by kind. Kinds 0, 1, 3, 4
 * and the default each pass the stored content and one PlaylistComponents lambda to m0_2.f, or
 * skip the group. Kind 2 instead reacts to a drag amount. The default branch serves kind 5 and any
 * other value, including negative ones.
 */
package app.actions;

import A4.Unit;
import L.m0_2;
import O.Composer;
import P4.Function0;
import P4.Function2;
import W.c_2;
import s0.q_2;

public final class ComposableLambda implements Function2 {
    /**
     * Selects the switch branch and never changes after construction.
     */
    public final int kind;
    public final Function0 content;

    public ComposableLambda(int kind, Function0 content) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) o;
                int intValue = (Integer) o1;
                // The body runs only when S returns true for the low bit of the flags and a test
                // on their low two bits. For example, flags 2 make that second argument false,
                // while flags 3 make it true. When S returns false, the whole group is skipped.
                if (composer.S(1 & intValue, (intValue & 3) != 2)) {
                    c_2 lambda = PlaylistComponents.buttonContent;
                    // The content and the lambda are the only varying arguments, and the same
                    // fixed numeric arguments follow in every branch.
                    m0_2.f(this.content, null, false, null, null, null, null, null, null, lambda, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) o;
                int intValue2 = (Integer) o1;
                if (composer2.S(1 & intValue2, (intValue2 & 3) != 2)) {
                    c_2 lambda2 = PlaylistComponents.sheetContent;
                    m0_2.f(this.content, null, false, null, null, null, null, null, null, lambda2, composer2, 805306368, 510);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                q_2 change = (q_2) o;
                // Fire the action once the drag amount passes the threshold.
                if (((Float) o1).floatValue() < -36.0f) {
                    this.content.invoke();
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer3 = (Composer) o;
                int intValue3 = (Integer) o1;
                if (composer3.S(1 & intValue3, (intValue3 & 3) != 2)) {
                    c_2 lambda3 = PlaylistComponents.titleContent;
                    m0_2.f(this.content, null, false, null, null, null, null, null, null, lambda3, composer3, 805306368, 510);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer4 = (Composer) o;
                int intValue4 = (Integer) o1;
                if (composer4.S(1 & intValue4, (intValue4 & 3) != 2)) {
                    c_2 lambda4 = PlaylistComponents.bodyContent;
                    m0_2.f(this.content, null, false, null, null, null, null, null, null, lambda4, composer4, 805306368, 510);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer5 = (Composer) o;
                int intValue5 = (Integer) o1;
                if (composer5.S(1 & intValue5, (intValue5 & 3) != 2)) {
                    c_2 lambda5 = PlaylistComponents.footerContent;
                    m0_2.f(this.content, null, false, null, null, null, null, null, null, lambda5, composer5, 805306368, 510);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
