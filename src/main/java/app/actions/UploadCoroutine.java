package app.actions;

import androidx.compose.runtime.MutableState;
import app.data.Song;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.data.TagEditor;
import android.content.Context;
import android.net.Uri;
import kotlinx.coroutines.CoroutineScope;

/**
 * Writes the three state values, in title, artist and album order, as tags of the song's file. It
 * returns true on success and false when the write throws.
 */
public final class UploadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Song params;
    public final MutableState titleState;
    public final MutableState artistState;
    public final MutableState albumState;
    public Object result;

    public UploadCoroutine(Context context, Song params, MutableState titleState, MutableState artistState, MutableState albumState, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.params = params;
        this.titleState = titleState;
        this.artistState = artistState;
        this.albumState = albumState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        MutableState state = this.artistState;
        MutableState state2 = this.albumState;
        UploadCoroutine coroutine = new UploadCoroutine(this.context, this.params, this.titleState, state, state2, completion);
        // invokeSuspend casts this stored value to CoroutineScope, so create must receive a scope
        // or null.
        coroutine.result = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UploadCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineScope scope = (CoroutineScope) this.result;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        Context context = this.context;
        Song song = this.params;
        MutableState state = this.titleState;
        MutableState state2 = this.artistState;
        MutableState state3 = this.albumState;
        Object result;

        // Write the edited tags and report whether the write succeeded.
        try {
            Uri uri = song.getUri();
            // The states are read at this moment, so edits made before this line are included. A
            // non-String value throws inside the try and becomes a false result.
            TagEditor.INSTANCE.writeTags(context, uri, (String) state.getValue(), (String) state2.getValue(), (String) state3.getValue());
            result = Unit.INSTANCE;
        } catch (Throwable t) {
            // Any Throwable, including errors, is turned into a failure value rather than
            // propagated.
            result = ResultKt.createFailure(t);
        }

        // The result is a Boolean, not Unit, so the caller gets the write's outcome directly.
        return !(result instanceof Result.Failure);
    }
}
