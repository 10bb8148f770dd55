package app.download;

import com.lansafen.music.download.DownloadWorker;

import java.util.function.BiFunction;

import sync.DownloadScope;

// Combines two values into one Integer through IntPlus.
public final class ResultCombiner implements BiFunction {
    @Override
    public Object apply(Object a, Object b) {
        DownloadScope scope = DownloadWorker.downloadScope;
        // The cast throws ClassCastException if IntPlus returns a non-Integer value.
        return (Integer) IntPlus.INSTANCE.invoke(a, b);
    }
}
