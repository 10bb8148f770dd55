package app.actions;

import java.util.List;
import app.data.DeviceTrack;
import app.data.Song;

/**
 * holder.song is read when invoke runs, not when the action is built, so a later change to the
 * holder is picked up.
 */
public final class ReloadSongAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    // Selects which of the merged lambda bodies runs.
    public final int switchId;
    public final QueueController owner;
    public final DeviceTrack holder;

    public ReloadSongAction(QueueController owner, DeviceTrack holder, int switchId) {
        this.switchId = switchId;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public kotlin.Unit invoke() {
        switch (this.switchId) {
            // Ids 0 and 3 both call playNext, and id 1 and the default both call addSong.
            case 0: {
                Song song = this.holder.getSong();
                owner.playNext(song);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Song song = this.holder.getSong();
                owner.addSong(song);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                Song song = this.holder.getSong();
				List list = kotlin.collections.CollectionsKt.listOf(song);
                // Replaces the queue with the list that listOf builds from this one song,
                // starting at index 0.
                owner.setQueue(0, list, true);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                Song song = this.holder.getSong();
				owner.playNext(song);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Song song = this.holder.getSong();
                owner.addSong(song);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
