/*
 * Two-argument action that re-invokes ComposableSingletons.HiddenTracksSection with a fixed set of
 * captured values. invoke casts first to O.r_2, requires second to be an Integer and converts the
 * two stored flag words with O.b_2.y. It then passes every captured field through in declaration
 * order and returns A4.C_2.a.
 */
package app.actions;

import java.util.List;

public final class PlayerSectionContent implements P4.n_2 {
    // Selects which of the merged lambda bodies runs.
    public final int switchId;
    public final QueueState owner;
    public final boolean enabledFlag;
    public final List items;
    public final boolean expandedFlag;
    public final boolean visibleFlag;
    public final P4.k_2 onSelect;
    public final P4.a_2 onLongSelect;
    public final P4.a_2 onAction;
    public final P4.n_2 onDismissAction;
    public final P4.k_2 onConfirm;
    public final P4.k_2 onCancel;
    public final P4.k_2 onExtra;
    /**
     * modifierFlags and layoutFlags are kept raw; each conversion happens anew on every invoke.
     */
    public final int modifierFlags;
    public final int layoutFlags;

    /**
     * Each argument but switchId is stored as given and reaches HiddenTracksSection in the same
     * position it has here.
     */
    public PlayerSectionContent(QueueState owner, boolean enabledFlag, List items, boolean expandedFlag, boolean visibleFlag, P4.k_2 onSelect, P4.a_2 onLongSelect, P4.a_2 onAction, P4.n_2 onDismissAction, P4.k_2 onConfirm, P4.k_2 onCancel, P4.k_2 onExtra, int modifierFlags, int layoutFlags, int switchId) {
        this.switchId = switchId;
        this.owner = owner;
        this.enabledFlag = enabledFlag;
        this.items = items;
        this.expandedFlag = expandedFlag;
        this.visibleFlag = visibleFlag;
        this.onSelect = onSelect;
        this.onLongSelect = onLongSelect;
        this.onAction = onAction;
        this.onDismissAction = onDismissAction;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onExtra = onExtra;
        this.modifierFlags = modifierFlags;
        this.layoutFlags = layoutFlags;
    }

    @Override
    public Object invoke(Object first, Object second) {
        // Case 0 and the default branch make the same call, so switchId does not change the
        // outcome.
        switch (this.switchId) {
            case 0: {
                O.r_2 composer = (O.r_2)first;
                ((Integer)second).intValue();
                // Only modifierFlags has its low bit set before conversion: with modifierFlags 4
                // and layoutFlags 4, O.b_2.y receives 5 and 4.
                int modifierFlagsInt = O.b_2.y(this.modifierFlags | 1);
                int layoutFlagsInt = O.b_2.y(this.layoutFlags);
                ComposableSingletons.HiddenTracksSection(
                    this.owner, this.enabledFlag, this.items, this.expandedFlag, this.visibleFlag,
                    this.onSelect, this.onLongSelect, this.onAction, this.onDismissAction,
                    this.onConfirm, this.onCancel, this.onExtra,
                    composer, modifierFlagsInt, layoutFlagsInt
                );
                return A4.C_2.a;
            }
            default: {
                O.r_2 composer = (O.r_2)first;
                ((Integer)second).intValue();
                int modifierFlagsInt = O.b_2.y(this.modifierFlags | 1);
                int layoutFlagsInt = O.b_2.y(this.layoutFlags);
                ComposableSingletons.HiddenTracksSection(
                    this.owner, this.enabledFlag, this.items, this.expandedFlag, this.visibleFlag,
                    this.onSelect, this.onLongSelect, this.onAction, this.onDismissAction,
                    this.onConfirm, this.onCancel, this.onExtra,
                    composer, modifierFlagsInt, layoutFlagsInt
                );
                return A4.C_2.a;
            }
        }
    }
}
