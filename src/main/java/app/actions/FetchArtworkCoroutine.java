package app.actions;

import android.content.Context;
import android.net.Uri;
import app.data.BitmapMemoryCache;
import app.data.MediaLibrary;

/**
 * Coroutine body that loads artwork for uri through MediaLibrary.loadArtwork, using a sizeLimit
 * chosen by the caller.
 */
public final class FetchArtworkCoroutine extends G4.j implements P4.n_2 {
    public final Context context;
    public final Uri uri;
    public final int sizeLimit;

    public FetchArtworkCoroutine(Context context, Uri uri, int sizeLimit, E4.d_2 completion) {
        super(2, completion);
        this.context = context;
        this.uri = uri;
        this.sizeLimit = sizeLimit;
    }

    @Override
    public E4.d_2 create(Object value, E4.d_2 completion) {
        int sizeLimit = this.sizeLimit;
        // create ignores value and copies the captured context, uri and sizeLimit, so each run
        // loads the same artwork at the same limit.
        return new FetchArtworkCoroutine(this.context, this.uri, sizeLimit, completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        s6.A_2 scopeHolder = (s6.A_2)scope;
        E4.d_2 continuationObj = (E4.d_2)continuation;
        FetchArtworkCoroutine newContinuation = (FetchArtworkCoroutine)this.create(scopeHolder, continuationObj);
        A4.C_2 result = A4.C_2.a;
        return newContinuation.invokeSuspend(result);
    }

    @Override
    public Object invokeSuspend(Object result) {
        F4.a_2 singleton = F4.a_2.COROUTINE_SUSPENDED;
        a.a_2.j0(result);
        BitmapMemoryCache cache = MediaLibrary.artworkCache;
        Context context = this.context;
        Uri uri = this.uri;
        int sizeLimit = this.sizeLimit;
        // The load is one plain call, so the body has no suspension point and completes on its
        // first resumption.
        result = MediaLibrary.loadArtwork(context, uri, sizeLimit);
        return result;
    }
}
