/*
 * Coroutine body that reads the activity's current audio URI and loads artwork for it through
 * MediaLibrary. It returns the bitmap, or null when no URI is set. create builds a fresh instance
 * with the same context and activity, and invoke runs that instance immediately with Unit as
 * input.
 */
package app.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.data.MediaLibrary;

import com.lansafen.music.ui.MainActivity;

public final class LoadArtworkCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Context context;

    public LoadArtworkCoroutine(kotlin.coroutines.Continuation continuation, Context context, MainActivity activity) {
        super(2, continuation);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The scope argument is ignored; only context and activity carry over.
        return new LoadArtworkCoroutine(continuation, this.context, activity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadArtworkCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the coroutine was resumed with a failure result, before any loading
        // starts.
        kotlin.ResultKt.throwOnFailure(obj);
        Uri artworkUri = this.activity.getAudioState().getCurrentUri();
        Bitmap bitmap;
        if (artworkUri != null) {
            // loadArtwork is called directly in this body, so the loading happens on whichever
            // thread runs the coroutine. 256 is passed through unchanged.
            bitmap = MediaLibrary.INSTANCE.loadArtwork(this.context, artworkUri, 256);
        } else {
            bitmap = null;
        }
        return bitmap;
    }
}
