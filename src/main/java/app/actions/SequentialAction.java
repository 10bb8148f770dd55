/*
 * Starts a PlaylistComponents.launchUpdate for the song with a LinkAndPlaylistQuery built from the
 * stored id and 6, then runs the wrapped action.
 */
package app.actions;

import A4.C_2;
import P4.a_2;
import app.data.LinkAndPlaylistQuery;
import app.data.Song;
import s6.A_2;

public final class SequentialAction implements a_2 {

    public final a_2 action;

    public final long id;

    public final A_2 scope;

    public final Song song;

    public SequentialAction(a_2 action, long id, A_2 scope, Song song) {
        this.action = action;
        this.id = id;
        this.scope = scope;
        this.song = song;
    }

    @Override
    public final Object invoke() {
        PlaylistComponents.launchUpdate(this.scope, this.song, new LinkAndPlaylistQuery(this.id, 6));
        // Runs only after launchUpdate has returned.
        this.action.invoke();
        return C_2.a;
    }
}
