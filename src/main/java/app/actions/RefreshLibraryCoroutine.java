package app.actions;

import android.content.Context;
import app.data.BitmapMemoryCache;
import app.data.MediaLibrary;

/**
 * Coroutine body that reloads the library through MediaLibrary.loadLibrary with the captured
 * context.
 */
public final class RefreshLibraryCoroutine extends G4.j implements P4.n_2 {
    public final Context context;

    public RefreshLibraryCoroutine(Context context, E4.d_2 completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public E4.d_2 create(Object value, E4.d_2 completion) {
        return new RefreshLibraryCoroutine(this.context, completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        s6.A_2 scopeHolder = (s6.A_2)scope;
        E4.d_2 continuationObj = (E4.d_2)continuation;
        // Each invoke starts from a fresh instance made by create, so this object is never resumed
        // itself.
        RefreshLibraryCoroutine newContinuation = (RefreshLibraryCoroutine)this.create(scopeHolder, continuationObj);
        A4.C_2 result = A4.C_2.a;
        return newContinuation.invokeSuspend(result);
    }

    @Override
    public Object invokeSuspend(Object result) {
        F4.a_2 singleton = F4.a_2.COROUTINE_SUSPENDED;
        a.a_2.j0(result);
        BitmapMemoryCache cache = MediaLibrary.artworkCache;
        Context context = this.context;
        // Whatever loadLibrary returns becomes the coroutine's result directly.
        result = MediaLibrary.loadLibrary(context);
        return result;
    }
}
