/*
 * Writes the title, artist and album from three Compose states into the song's file through
 * TagEditor. It reports success as a boolean. Failures inside the write are caught and turned into
 * false instead of propagating.
 */
package app.actions;

import androidx.compose.runtime.MutableState;
import app.data.Song;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.data.TagEditor;
import android.content.Context;
import android.net.Uri;
import kotlinx.coroutines.CoroutineScope;

public final class WriteTagsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Song song;
    public final MutableState titleState;
    public final MutableState artistState;
    public final MutableState albumState;

    public WriteTagsCoroutine(Context context, Song song, MutableState titleState, MutableState artistState, MutableState albumState, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.song = song;
        this.titleState = titleState;
        this.artistState = artistState;
        this.albumState = albumState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each run gets a new instance that shares the context, song and the three state holders.
        return new WriteTagsCoroutine(this.context, this.song, this.titleState, this.artistState, this.albumState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body directly on a fresh instance and returns its Boolean result.
        return ((WriteTagsCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // A failed resumption is rethrown here, before any tag write, and is not converted to
        // false.
        ResultKt.throwOnFailure(value);
        Object result;

        // Write the edited tags and report whether the write succeeded.
        try {
            Uri uri = song.getUri();
            // The state values are read at call time, so edits made just before the coroutine runs
            // are what gets written. Each value is cast to String, so a non-String value throws
            // inside the try block and yields false.
            TagEditor.INSTANCE.writeTags(context, uri, (String) titleState.getValue(), (String) artistState.getValue(), (String) albumState.getValue());
            result = Unit.INSTANCE;
        } catch (Throwable t) {
            // Catching Throwable means any error from getUri, the casts or writeTags becomes a
            // failure value.
            result = ResultKt.createFailure(t);
        }

        // Returns true when writeTags finished without throwing, and false for any caught error.
        return !(result instanceof Result.Failure);
    }
}
