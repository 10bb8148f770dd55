/*
 * Runs one action against MainActivity for a song, then always calls next afterwards. The action
 * is either a queue change through the audio state or a write to one of two state holders.
 */
package app.actions;

import app.data.Song;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.lansafen.music.ui.MainActivity;

/**
 * Applies one action to the song and then calls next. Kinds 0 to 3 and 4 to 7 do the same four
 * things: playNext, addSong, store in removalState and store in trackToAdd.
 */
public final class SongQueueAction implements Function0<Unit> {
    public final int kind;
    /**
     * Used only to reach the audio state and the two state holders at call time.
     */
    public final MainActivity activity;
    public final Song song;
    public final Function0 next;

    public SongQueueAction(MainActivity activity, Song song, Function0 next, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.song = song;
        this.next = next;
    }

    @Override
    public final Unit invoke() {
        // Kinds 0 to 6 are matched exactly, and every other value falls to the default branch. So
        // 7, 12 and -1 all store the song in trackToAdd.
        switch (this.kind) {
            case 0:
                activity.getAudioState().playNext(song);
                // next runs only after the state change, so anything it triggers already sees the
                // updated queue or holder.
                next.invoke();
                return Unit.INSTANCE;
            case 1:
                activity.getAudioState().addSong(song);
                next.invoke();
                return Unit.INSTANCE;
            case 2:
                activity.getRemovalState().setValue(song);
                next.invoke();
                return Unit.INSTANCE;
            case 3:
                activity.getTrackToAdd().setValue(song);
                next.invoke();
                return Unit.INSTANCE;
            case 4:
                activity.getAudioState().playNext(song);
                next.invoke();
                return Unit.INSTANCE;
            case 5:
                activity.getAudioState().addSong(song);
                next.invoke();
                return Unit.INSTANCE;
            case 6:
                activity.getRemovalState().setValue(song);
                next.invoke();
                return Unit.INSTANCE;
            default:
                activity.getTrackToAdd().setValue(song);
                next.invoke();
                return Unit.INSTANCE;
        }
    }
}
