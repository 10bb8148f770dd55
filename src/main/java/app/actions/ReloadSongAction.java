package app.actions;

import java.util.List;
import app.data.DeviceTrack;
import app.data.Song;

/**
 * holder.song is read when invoke runs, not when the action is built, so a later change to the
 * holder is picked up.
 */
public final class ReloadSongAction implements P4.a_2 {
    // Selects which of the merged lambda bodies runs.
    public final int switchId;
    public final QueueState owner;
    public final DeviceTrack holder;

    public ReloadSongAction(QueueState owner, DeviceTrack holder, int switchId) {
        this.switchId = switchId;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        switch (this.switchId) {
            // Ids 0 and 3 both call playNext, and id 1 and the default both call addSong.
            case 0: {
                Song song = this.holder.song;
                owner.playNext(song);
                return A4.C_2.a;
            }
            case 1: {
                Song song = this.holder.song;
                owner.addSong(song);
                return A4.C_2.a;
            }
            case 2: {
                Song song = this.holder.song;
				List list = W3.b_2.Z(song);
                // Replaces the queue with the list that W3.b_2.Z builds from this one song,
                // starting at index 0.
                owner.setQueue(0, list, true);
                return A4.C_2.a;
            }
            case 3: {
                Song song = this.holder.song;
				owner.playNext(song);
                return A4.C_2.a;
            }
            default: {
                Song song = this.holder.song;
                owner.addSong(song);
                return A4.C_2.a;
            }
        }
    }
}
