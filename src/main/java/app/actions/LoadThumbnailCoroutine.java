package app.actions;

import android.content.Context;
import android.net.Uri;
import app.data.BitmapMemoryCache;
import app.data.MediaLibrary;

/**
 * Follows the same flow as FetchArtworkCoroutine, but the caller gives no size.
 */
public final class LoadThumbnailCoroutine extends G4.j implements P4.n_2 {
    public final Context context;
    public final Uri uri;

    public LoadThumbnailCoroutine(Context context, Uri uri, E4.d_2 completion) {
        super(2, completion);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public E4.d_2 create(Object value, E4.d_2 completion) {
        return new LoadThumbnailCoroutine(this.context, this.uri, completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        s6.A_2 scopeHolder = (s6.A_2)scope;
        E4.d_2 continuationObj = (E4.d_2)continuation;
        LoadThumbnailCoroutine newContinuation = (LoadThumbnailCoroutine)this.create(scopeHolder, continuationObj);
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
        // Uses a fixed limit of 128 in place of a caller-chosen sizeLimit. Changing it here alters
        // every load made through this class.
        result = MediaLibrary.loadArtwork(context, uri, 128);
        return result;
    }
}
