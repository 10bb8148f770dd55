/*
 * Packs captured composable state into a SyncTracksJob and hands it to s6.C_2.A on the captured
 * scope, returning unit at once.
 */
package app.actions;

import android.content.Context;

import app.data.Song;
import com.lansafen.music.ui.MainActivity;

public final class LaunchSyncAction implements P4.a_2 {
    public final s6.A_2 $scope;
    public final Context $context;
    public final P4.a_2 $this_SyncTracks;
    public final Song $this_run;
    public final O.c0_2 $trackRefresh;
    public final O.c0_2 $trackSync;
    public final O.c0_2 $this_GlobalChrome$delegate;

    /**
     * The constructor takes the song and the refresh, sync and chrome holders first and the scope
     * last, while SyncTracksJob takes context first; the three O.c0_2 arguments share one type, so
     * swapping any two still compiles and must be checked by hand.
     */
    public LaunchSyncAction(Song song, O.c0_2 trackRefresh, O.c0_2 trackSync, O.c0_2 globalChrome, P4.a_2 aVar, Context context, s6.A_2 scope) {
        this.$scope = scope;
        this.$context = context;
        this.$this_SyncTracks = aVar;
        this.$this_run = song;
        this.$trackRefresh = trackRefresh;
        this.$trackSync = trackSync;
        this.$this_GlobalChrome$delegate = globalChrome;
    }

    @Override
    public final Object invoke() {
        int unused = MainActivity.instanceCount;
        Song song = this.$this_run;
        O.c0_2 trackSync = this.$trackSync;
        O.c0_2 globalChrome = this.$this_GlobalChrome$delegate;
        Context context = this.$context;
        P4.a_2 aVar = this.$this_SyncTracks;
        O.c0_2 trackRefresh = this.$trackRefresh;
        SyncTracksJob syncTracksJob = new SyncTracksJob(context, aVar, song, trackRefresh, trackSync, globalChrome, null);
        // Nothing here waits on the job.
        s6.C_2.A(this.$scope, null, null, syncTracksJob, 3);
        return A4.C_2.a;
    }
}
