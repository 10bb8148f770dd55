/*
 * Two-argument action that re-invokes one of several composable functions with values captured
 * earlier. Each branch casts first to O.r_2 and second to Integer, and turns changedFlags into a
 * flag word with O.b_2.y. It then passes the captured activity, firstArg and secondArg on in an
 * order fixed per branch and returns A4.C_2.a.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;
import app.data.Song;
import java.util.List;

public final class PlayerActionLambda implements P4.n_2 {
    // Selects which of the merged lambda bodies runs.
    public final int switchId;
    /**
     * Holds a MainActivity for cases 0 to 3, a Song for case 4, a W.c_2 for case 5 and an X.d_2
     * for the default branch.
     */
    public final Object activity;
    public final Object firstArg;
    public final Object secondArg;
    public final int changedFlags;

    /**
     * The second parameter is stored in secondArg and the third in firstArg, so callers pass them
     * in that swapped order.
     */
    public PlayerActionLambda(Object activity, Object secondArg, P4.a_2 firstArg, int changedFlags, int switchId) {
        this.switchId = switchId;
        this.activity = activity;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Here flags comes first, and activity, firstArg and secondArg keep their stored order.
     */
    public PlayerActionLambda(int flags, int switchId, Object activity, Object firstArg, Object secondArg) {
        this.switchId = switchId;
        this.activity = activity;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.changedFlags = flags;
    }

    @Override
    public Object invoke(Object first, Object second) {
        switch (this.switchId) {
            // Runs for any switchId outside 0 to 5: activity is cast to X.d_2 and given firstArg,
            // secondArg cast to W.c_2, the composer and the flag word.
            default: {
                A4.C_2 result = A4.C_2.a;
                O.r_2 composer = (O.r_2)first;
                Integer flags = (Integer)second;
                // The result of getClass is discarded; a null second still throws
                // NullPointerException here.
                flags.getClass();
                // changedFlags gets its low bit set before O.b_2.y sees it, e.g. 6 becomes 7 and 7
                // stays 7.
                int flagsOrToggle = O.b_2.y(this.changedFlags | 1);
                W.c_2 content = (W.c_2)this.secondArg;
                ((X.d_2)this.activity).a(this.firstArg, content, composer, flagsOrToggle);
                return result;
            }
            case 0: {
                A4.C_2 result = A4.C_2.a;
                O.r_2 composer = (O.r_2)first;
                Integer flags = (Integer)second;
                flags.intValue();
                int key = MainActivity.KEY;
                int flagsOrToggle = O.b_2.y(this.changedFlags | 1);
                MainActivity activityObj = (MainActivity)this.activity;
                activityObj.MiniPlayer(
                    (P4.a_2)this.firstArg,
                    (P4.a_2)this.secondArg,
                    composer, flagsOrToggle
                );
                return result;
            }
            case 1: {
                A4.C_2 result = A4.C_2.a;
                O.r_2 composer = (O.r_2)first;
                Integer flags = (Integer)second;
                flags.intValue();
                int key = MainActivity.KEY;
                int flagsOrToggle = O.b_2.y(this.changedFlags | 1);
                MainActivity activityObj = (MainActivity)this.activity;
                // firstArg and secondArg are both cast to String here; anything else throws
                // ClassCastException.
                activityObj.InfoRow(
                    (String)this.firstArg,
                    (String)this.secondArg,
                    composer, flagsOrToggle
                );
                return result;
            }
            case 2: {
                A4.C_2 result = A4.C_2.a;
                O.r_2 composer = (O.r_2)first;
                Integer flags = (Integer)second;
                flags.intValue();
                int key = MainActivity.KEY;
                int flagsOrToggle = O.b_2.y(this.changedFlags | 1);
                MainActivity activityObj = (MainActivity)this.activity;
                // SongDetailsDialog takes secondArg before firstArg, the reverse of the other
                // MainActivity branches.
                activityObj.SongDetailsDialog(
                    (Song)this.secondArg,
                    (P4.a_2)this.firstArg,
                    composer, flagsOrToggle
                );
                return result;
            }
            case 3: {
                A4.C_2 result = A4.C_2.a;
                O.r_2 composer = (O.r_2)first;
                Integer flags = (Integer)second;
                flags.intValue();
                int key = MainActivity.KEY;
                int flagsOrToggle = O.b_2.y(this.changedFlags | 1);
                MainActivity activityObj = (MainActivity)this.activity;
                activityObj.AboutSection(
                    (P4.a_2)this.firstArg,
                    (P4.k_2)this.secondArg,
                    composer, flagsOrToggle
                );
                return result;
            }
            case 4: {
                A4.C_2 result = A4.C_2.a;
                O.r_2 composer = (O.r_2)first;
                Integer flags = (Integer)second;
                flags.intValue();
                int flagsOrToggle = O.b_2.y(this.changedFlags | 1);
                // The Song comes from activity, the list from secondArg and the callback from
                // firstArg.
                ComposableSingletons.TrackEditor(
                    (Song)this.activity,
                    (List)this.secondArg,
                    (P4.a_2)this.firstArg,
                    composer,
                    flagsOrToggle
                );
                return result;
            }
            case 5: {
                A4.C_2 result = A4.C_2.a;
                O.r_2 composer = (O.r_2)first;
                Integer flags = (Integer)second;
                flags.intValue();
                // Unlike the other branches, O.b_2.y gets changedFlags unchanged and the low bit
                // is set on its result, e.g. 6 passes y(6) | 1.
                int flagsOrToggle = O.b_2.y(this.changedFlags) | 1;
                ((W.c_2)this.activity).c(
                    this.firstArg,
                    this.secondArg,
                    composer,
                    flagsOrToggle
                );
                return result;
            }
        }
    }
}
