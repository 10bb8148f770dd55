/*
 * Coroutine body that yields MediaLibrary.loadArtwork for a stored context, uri and sizeLimit;
 * invoke builds a copy via create and runs it with kotlin.Unit.
 */
package app.actions;

import android.content.Context;
import android.net.Uri;
import app.data.MediaLibrary;

public final class FetchArtworkCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;
    public final int sizeLimit;

    public FetchArtworkCoroutine(Context context, Uri uri, int sizeLimit, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.uri = uri;
        this.sizeLimit = sizeLimit;
    }

    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Copies all three stored values, so the new instance loads the same artwork under the
        // given completion.
        return new FetchArtworkCoroutine(this.context, this.uri, sizeLimit, completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((FetchArtworkCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Rethrows if the resumed result is a failure, before any loading starts.
        kotlin.ResultKt.throwOnFailure(result);
        return MediaLibrary.INSTANCE.loadArtwork(context, uri, sizeLimit);
    }
}
