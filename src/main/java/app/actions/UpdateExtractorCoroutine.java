/*
 * Runs as a coroutine body that asks the application instance to update the yt-dlp extractor. It
 * passes true to that call and returns whatever that call returns as the coroutine's result.
 */
package app.actions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import com.lansafen.music.App;
import kotlinx.coroutines.CoroutineScope;

public final class UpdateExtractorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public UpdateExtractorCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        // The scope is ignored, and the arity is always 2 regardless of what the original instance
        // was built with.
        return new UpdateExtractorCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body directly on a fresh instance and hands its return value back to the
        // caller.
        return ((UpdateExtractorCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return App.Companion.getInstance().updateYtDlp(true);
    }
}
