/*
 * Builds a PlaylistEntityAction with code 9 for variant 0 or 10 for any other variant, passes it
 * to PlaylistComponents.launchUpdate with the scope and song, then runs the stored block.
 */
package app.actions;

import app.data.Song;
import app.updates.PlaylistEntityAction;

public final class RetryAction implements P4.a_2 {
    public final int variant;
    public final P4.a_2 $block;
    public final s6.A_2 $scope;
    public final Song $setShowDiscovery$delegate;

    public RetryAction(P4.a_2 block, s6.A_2 scope, Song setShowDiscovery, int variant) {
        this.variant = variant;
        this.$block = block;
        this.$scope = scope;
        this.$setShowDiscovery$delegate = setShowDiscovery;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                PlaylistEntityAction action = new PlaylistEntityAction(9);
                // In both branches the block runs only after launchUpdate returns.
                PlaylistComponents.launchUpdate(this.$scope, this.$setShowDiscovery$delegate, action);
                this.$block.invoke();
                return A4.C_2.a;
            }
            default: {
                // Any variant other than 0, negatives included, takes this branch.
                PlaylistEntityAction action2 = new PlaylistEntityAction(10);
                PlaylistComponents.launchUpdate(this.$scope, this.$setShowDiscovery$delegate, action2);
                this.$block.invoke();
                return A4.C_2.a;
            }
        }
    }
}
