/*
 * Zero-argument action that writes a repeat value into an O.h0_2 chosen by switchId, then returns
 * A4.C_2.a.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

public final class SetRepeatModeAction implements P4.a_2 {
	// Selects which of the merged lambda bodies runs.
	public final int switchId;
	public final O.h0_2 repeatState;

	public SetRepeatModeAction(O.h0_2 repeatState, int switchId) {
		this.switchId = switchId;
		this.repeatState = repeatState;
	}

	@Override
	public Object invoke() {
		A4.C_2 result = A4.C_2.a;
		O.h0_2 repeatState = this.repeatState;
		switch (this.switchId) {
			// Any switchId outside 0 to 7 steps the stored value by one through j(i() + 1), so 2
			// becomes 3, with no upper bound applied here.
			default: {
				repeatState.j(repeatState.i() + 1);
				return result;
			}
			case 0: {
				MainActivity.setRepeatMode(repeatState, 1);
				return result;
			}
			case 1: {
				MainActivity.setRepeatMode(repeatState, 2);
				return result;
			}
			case 2: {
				MainActivity.setRepeatMode(repeatState, 3);
				return result;
			}
			case 3: {
				MainActivity.setRepeatMode(repeatState, 4);
				return result;
			}
			case 4: {
				MainActivity.setRepeatMode(repeatState, 0);
				return result;
			}
			case 5: {
				int key = MainActivity.KEY;
				// Case 5 alone writes its value with j directly instead of going through
				// MainActivity.setRepeatMode.
				repeatState.j(5);
				return result;
			}
			case 6: {
				MainActivity.setRepeatMode(repeatState, 0);
				return result;
			}
			case 7: {
				MainActivity.setRepeatMode(repeatState, 1);
				return result;
			}
		}
	}
}
