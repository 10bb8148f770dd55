/*
 * Runs one of two actions chosen by kind, with the five Object fields reinterpreted per kind. Kind
 * 0 builds an InsertPlaylistCoroutine from a PlaylistDao, a PlaylistEntity and an item, hands it
 * to s6.C_2.A with the receiver as scope, then fires the payload callback and returns unit. Any
 * other kind looks up a repository on the receiver, builds a request and returns whatever
 * repository.o gives back.
 */
package app.actions;

import app.data.PlaylistDao;
import app.data.PlaylistEntity;

public final class CombinedAction implements P4.a_2 {
    public final int kind;
    public final Object receiver;
    public final Object payload;
    public final Object primary;
    public final Object secondary;
    public final Object extra;

    public CombinedAction(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int kind) {
        this.kind = kind;
        this.receiver = obj;
        this.payload = obj2;
        this.primary = obj3;
        this.secondary = obj4;
        this.extra = obj5;
    }

    @Override
    public final Object invoke() {
        // Each field must hold the type its kind casts it to; a mismatched pairing throws
        // ClassCastException here.
        switch (this.kind) {
            case 0: {
                PlaylistEntity playlistEntity = (PlaylistEntity) this.secondary;
                A4.l_2 indexedItem = (A4.l_2) this.extra;
                PlaylistDao playlistDao = (PlaylistDao) this.primary;
                InsertPlaylistCoroutine insertPlaylistCoroutine = new InsertPlaylistCoroutine(playlistDao, playlistEntity, indexedItem, null);
                s6.C_2.A((s6.A_2) this.receiver, null, null, insertPlaylistCoroutine, 3);
                ((P4.a_2) this.payload).invoke();
                return A4.C_2.a;
            }
            default: {
                v3.q_2 repository = (v3.q_2) ((m.n0_2) this.receiver).t;
                f5.h_2 track = ((Y5.M_2) this.secondary).d();
                Y5.B_2 trackDetails = track != null ? track.z() : null;
                x5.a_2 request = x5.a_2.a(x5.a_2.a((x5.a_2) this.primary, null, false, null, trackDetails, 31), null,
                        ((l5.p_2) this.extra).d(), null, null, 59);
                return repository.o((f5.S_2) this.payload, request);
            }
        }
    }
}
