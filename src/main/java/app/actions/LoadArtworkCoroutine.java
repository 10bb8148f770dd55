package app.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.data.BitmapMemoryCache;
import app.data.MediaLibrary;

import com.lansafen.music.ui.MainActivity;

/**
 * Loads the current track's artwork as a bitmap, or returns null when there is no artwork URI.
 */
public final class LoadArtworkCoroutine extends G4.j implements P4.n_2 {
    public final MainActivity activity;
    public final Context context;

    public LoadArtworkCoroutine(E4.d_2 continuation, Context context, MainActivity activity) {
        super(2, continuation);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final E4.d_2 create(Object obj, E4.d_2 continuation) {
        MainActivity activity = this.activity;
        LoadArtworkCoroutine loadArtworkCoroutine = new LoadArtworkCoroutine(continuation, this.context, activity);
        return loadArtworkCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadArtworkCoroutine) create((s6.A_2) obj, (E4.d_2) obj2))
                .invokeSuspend(A4.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        F4.a_2 coroutineSingletons = F4.a_2.COROUTINE_SUSPENDED;
        a.a_2.j0(obj);
        // The URI is read when the coroutine runs, not when it is created.
        Uri artworkUri = this.activity.audioState.getArtworkUri();
        Bitmap bitmap;
        if (artworkUri != null) {
            BitmapMemoryCache bitmapMemoryCache = MediaLibrary.artworkCache;
            // Whatever loadArtwork returns, null included, is returned as is.
            bitmap = MediaLibrary.loadArtwork(this.context, artworkUri, 256);
        } else {
            bitmap = null;
        }
        return bitmap;
    }
}
