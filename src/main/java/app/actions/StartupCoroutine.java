package app.actions;

import A4.Unit;
import G4.SuspendLambda;
import F4.CoroutineSingletons;
import P4.Function2;
import a.CoroutineUtils;
import E4.Continuation;
import com.lansafen.music.App;
import q0.CopyIconCache;
import s6.CoroutineScope;

/**
 * Coroutine body that calls updateYtDlp(true) once and returns its result. It has no suspension
 * points of its own.
 */
public final class StartupCoroutine extends SuspendLambda implements Function2 {
    public StartupCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        // Each call builds a fresh instance. Arity 2 matches the scope and continuation pair.
        return new StartupCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StartupCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before any work is done.
        CoroutineUtils.throwOnFailure(result);
        App instance = App.instance;
        return CopyIconCache.getApp().updateYtDlp(true);
    }
}
