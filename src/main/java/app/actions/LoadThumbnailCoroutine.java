/*
 * Coroutine body that yields MediaLibrary.loadArtwork for a stored context and uri with a fixed
 * limit; invoke builds a copy through create and runs it with kotlin.Unit.
 */
package app.actions;

import android.content.Context;
import android.net.Uri;
import app.data.MediaLibrary;

public final class LoadThumbnailCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;

    public LoadThumbnailCoroutine(Context context, Uri uri, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new LoadThumbnailCoroutine(this.context, this.uri, completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((LoadThumbnailCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Rethrows a failed resume result before loading.
        kotlin.ResultKt.throwOnFailure(result);
        // The limit is always 128 here, unlike FetchArtworkCoroutine, which takes it from its
        // caller.
        return MediaLibrary.INSTANCE.loadArtwork(context, uri, 128);
    }
}
