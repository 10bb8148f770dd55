/*
 * Coroutine body that yields MediaLibrary.loadLibrary for a stored context; invoke builds a copy
 * through create and runs its invokeSuspend with kotlin.Unit.
 */
package app.actions;

import android.content.Context;
import app.data.MediaLibrary;

public final class RefreshLibraryCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;

    public RefreshLibraryCoroutine(Context context, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Only the context is carried over; the value argument is ignored.
        return new RefreshLibraryCoroutine(this.context, completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((RefreshLibraryCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Rethrows a failed resume result before the library load.
        kotlin.ResultKt.throwOnFailure(result);
        return MediaLibrary.INSTANCE.loadLibrary(context);
    }
}
