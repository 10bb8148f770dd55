/*
 * A coroutine body that gathers three text fields from a P1.O_2 metadata object and a number from
 * controller.c(), calls LyricsFetcher.fetch with them and the context and URI, and returns its
 * result. create binds the scope to a fresh copy, and invoke runs the body at once and returns
 * whatever it yields.
 */
package app.actions;

import android.content.Context;
import android.net.Uri;

import app.lyrics.LyricsFetcher;
import okhttp3.OkHttpClient;

public final class TrackSourceLoader extends G4.j implements P4.n_2 {
    /**
     * Set only by create; an instance built straight from the constructor has a null scope.
     */
    public Object scope;
    public final Context context;
    public final Uri uri;
    public final P1.O_2 metadata;
    public final PlayerConnection connection;

    public TrackSourceLoader(Context context, Uri uri, P1.O_2 metadata, PlayerConnection connection, E4.d_2 completion) {
        super(2, completion);
        this.context = context;
        this.uri = uri;
        this.metadata = metadata;
        this.connection = connection;
    }

    @Override
    public final E4.d_2 create(Object scope, E4.d_2 completion) {
        P1.O_2 metadata = this.metadata;
        PlayerConnection connection = this.connection;
        TrackSourceLoader loader = new TrackSourceLoader(context, uri, metadata, connection, completion);
        loader.scope = scope;
        return loader;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((TrackSourceLoader) create((s6.A_2) scope, (E4.d_2) completion)).invokeSuspend(A4.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        s6.A_2 coroutineScope = (s6.A_2) this.scope;
        F4.a_2 suspended = F4.a_2.COROUTINE_SUSPENDED;
        a.a_2.j0(result);
        Object value;
        try {
            OkHttpClient client = LyricsFetcher.httpClient;
            // A null metadata object or a null field becomes an empty string, so fetch always gets
            // three non-null strings.
            CharSequence titleText = metadata != null ? metadata.f : null;
            String title = titleText != null ? titleText.toString() : "";
            CharSequence artistText = metadata != null ? metadata.i : null;
            String artist = artistText != null ? artistText.toString() : "";
            CharSequence albumText = metadata != null ? metadata.p : null;
            String album = albumText != null ? albumText.toString() : "";
            R2.w_2 controller = connection.getController();
            long durationMs = 0L;
            // With no controller, durationMs keeps its initial 0 and c() is never called.
            if (controller != null) {
                long duration = controller.c();
                // Only a positive duration is passed on; otherwise 0 is used.
                if (duration > 0L) {
                    durationMs = duration;
                }
            }
            value = LyricsFetcher.fetch(context, uri, title, artist, album, durationMs);
        } catch (Throwable e) {
            value = a.a_2.x(e);
        }
        // A failed lookup yields null.
        return !(value instanceof A4.n_2) ? value : null;
    }
}
