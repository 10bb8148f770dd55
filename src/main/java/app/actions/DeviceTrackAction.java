package app.actions;

import java.util.List;
import app.data.DeviceTrack;
import app.data.Song;

/**
 * track.song is read when invoke runs, not when the action is built.
 */
public final class DeviceTrackAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    // Selects which of the merged lambda bodies runs.
    public final int kind;
    public final QueueController queue;
    public final DeviceTrack track;

    public DeviceTrackAction(QueueController queue, DeviceTrack track, int kind) {
        this.kind = kind;
        this.queue = queue;
        this.track = track;
    }

    @Override
    public kotlin.Unit invoke() {
        switch (this.kind) {
            // Kinds 0 and 3 both call playNext, and kind 1 and the default both call addSong.
            case 0: {
                Song song = this.track.getSong();
                queue.playNext(song);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Song song = this.track.getSong();
                queue.addSong(song);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                Song song = this.track.getSong();
                List list = kotlin.collections.CollectionsKt.listOf(song);
                // Replaces the queue with the list that listOf builds from this one song,
                // starting at index 0.
                queue.setQueue(0, list, true);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                Song song = this.track.getSong();
                queue.playNext(song);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Song song = this.track.getSong();
                queue.addSong(song);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
