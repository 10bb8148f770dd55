/*
 * Adapts several roles onto one Player base class whose single field playerRef holds whatever the
 * chosen constructor stored: a Window passed to timeline lookups, an ExoPlayerImpl to delegate to,
 * a NotificationState, a KotlinType or an Annotations. Each method casts playerRef, or this, to
 * the type it needs, so a method works only when the instance was built with the matching object;
 * otherwise the cast throws ClassCastException. Navigation helpers ask the current timeline for
 * the previous or next window index from the repeat mode and shuffle flag, treat -1 as none, and
 * then call seekToInternal. Listener and media changes go to the ExoPlayerImpl behind playerRef,
 * several of them after its application-thread check.
 */
package app.playback.notification;

import tags.ExportedTag;

import player.AudioAttributes;
import player.DownloadClickLambda;
import player.Listener;
import player.ListenerWrapper;
import player.MediaItem;
import player.PlaybackParameters;
import player.Player;
import player.Timeline;
import player.TrackGroups;
import player.Window;

import util.ListenerHolder;
import util.ListenerSet;
import util.Util;

import exoplayer.ExoPlayerImpl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.R;
import androidx.core.graphics.drawable.IconCompat;

import trackselection.MappingTrackSelector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import source.MediaSource;
import source.MediaSourceFactory;

import types.KotlinType;
import annotations.Annotations;
import annotations.Typed;
import receivers.Annotated;

import compat.NotificationState;
import icons.IconLoader;
import decoder.DecoderCounters;
import events.EventListener;

public abstract class BasePlayerWrapper implements Player, Annotated, Typed {
    /**
     * Set by each constructor; 2 makes the media-adding methods act on this itself, while other
     * values forward them to playerRef. The KotlinType and Annotations constructors fix it at 4
     * and 6.
     */
    public final int playerType;
    /**
     * Its meaning depends on the constructor that ran; it is public and non-final, so it can be
     * replaced later, and every cast elsewhere assumes whatever it currently holds.
     */
    public Object playerRef;

    /**
     * Stores both values as given with no checks, so the caller decides whether the reference
     * suits the methods it will later call.
     */
    public BasePlayerWrapper(Object playerRef, int playerType) {
        this.playerType = playerType;
        this.playerRef = playerRef;
    }


    /**
     * Type 5 leaves playerRef null, type 2 gets a new Window for the window queries to pass to
     * getWindow, and any other value gets a new ExportedTag.
     */
    public BasePlayerWrapper(int playerType) {
        this.playerType = playerType;
        switch (playerType) {
            case (5):
                break;
            case (2):
                this.playerRef = new Window();
                break;
            default:
                this.playerRef = new ExportedTag();
                break;
        }
    }

    public abstract void setEventListener(EventListener listener);

    @Override
    public void addMediaSources(MediaItem mediaItem) {
        // Player type 2 builds a MediaSource from the item and adds it on this; every other type
        // forwards the item to playerRef, which must then be an ExoPlayerImpl.
        switch (playerType) {
            case (2):
                MediaSource mediaSource = MediaSourceFactory.createMediaSource(mediaItem);
                ((ExoPlayerImpl) this).addMediaSource(mediaSource);
                break;
            default:
                ((ExoPlayerImpl) playerRef).addMediaSources(mediaItem);
                break;
        }
    }

    @Override
    public boolean isCurrentWindowValid() {
        // Needs this to be an ExoPlayerImpl and playerRef a Window, which is handed to getWindow;
        // an empty timeline short-circuits to false before any window is read.
        Timeline timeline = ((ExoPlayerImpl) this).getCurrentTimeline();
        return !timeline.isEmpty() && timeline.getWindow(((ExoPlayerImpl) this).getCurrentWindowIndex(), (Window) this.playerRef, 0).isValid();
    }

    public void addListener(Listener listener) {
        // The wrapper pairs this player with the listener; removeListener finds it later by
        // building an equal wrapper, so ListenerWrapper equality decides whether removal succeeds.
        ListenerWrapper listenerWrapper = new ListenerWrapper(this, listener);
        ((ExoPlayerImpl) this.playerRef).listeners.add(listenerWrapper);
    }

    public void setMediaItems(List<MediaItem> mediaItems) {
        ((ExoPlayerImpl) this.playerRef).setMediaSources(Integer.MAX_VALUE, mediaItems);
    }

    /**
     * Fills the given layout from the NotificationState in playerRef: large icon as a bitmap,
     * title, text, and either a running chronometer or a fixed time, then shows or hides the
     * right-side column and the third line to match what was set.
     */
    public RemoteViews createContentView(int layoutId) {
        Resources res = ((NotificationState) this.playerRef).context.getResources();
        RemoteViews remoteView = new RemoteViews(((NotificationState) this.playerRef).context.getPackageName(), layoutId);

        int smallIcon = ((NotificationState) this.playerRef).smallIcon;

        IconCompat largeIcon = ((NotificationState) this.playerRef).largeIcon;
        // With no large icon the icon view keeps the visibility the layout gives it.
        if (largeIcon != null) {
            remoteView.setViewVisibility(R.id.icon, View.VISIBLE);
            IconCompat icon = ((NotificationState) this.playerRef).largeIcon;
            Context context = ((NotificationState) this.playerRef).context;
            // A resource icon keeps "package:type/name"; look its id up again in case it changed
            if (icon.mType == 2) {
                Object resourceObject = icon.mObj1;
                if (resourceObject != null) {
                    String fullName = (String) resourceObject;
                    // Only a name with a colon is parsed; for "pkg:drawable/ic_play" the package
                    // is "pkg", the type "drawable" and the name "ic_play".
                    if (fullName.contains(":")) {
                        String typeAndName = fullName.split(":", -1)[1];
                        String resourceType = typeAndName.split("/", -1)[0];
                        String resourceName = typeAndName.split("/", -1)[1];
                        String resourcePackage = fullName.split(":", -1)[0];
                        // A name equal to this marker keeps its stored id.
                        if ("0_resource_name_obfuscated".equals(resourceName)) {
                            Log.i("IconCompat", "Found obfuscated resource, not trying to update resource id for it");
                        } else {
                            String resPackage = icon.getResPackage();
                            Resources resources;
                            // The "android" package reads the system resources; any other package
                            // is looked up through the package manager, and a missing package logs
                            // an error and leaves resources null.
                            if ("android".equals(resPackage)) {
                                resources = Resources.getSystem();
                            } else {
                                PackageManager packageManager = context.getPackageManager();
                                try {
                                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(resPackage, 8192);
                                    if (applicationInfo != null) {
                                        resources = packageManager.getResourcesForApplication(applicationInfo);
                                    } else {
                                        resources = null;
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    Log.e("IconCompat", "Unable to find pkg=" + resPackage + " for icon", e);
                                    resources = null;
                                }
                            }
                            // Without the package's resources the stored id is kept.
                            int identifier = resources != null ? resources.getIdentifier(resourceName, resourceType, resourcePackage) : icon.mInt1;
                            // getIdentifier returns 0 when no resource matches, so in that case
                            // the stored id is overwritten with 0.
                            if (icon.mInt1 != identifier) {
                                Log.i("IconCompat", "Id has changed for " + resPackage + " " + fullName);
                                icon.mInt1 = identifier;
                            }
                        }
                    }
                }
            }
            // The icon is turned into a platform icon, loaded as a Drawable and painted into an
            // ARGB_8888 bitmap at its intrinsic size; createBitmap rejects a width or height of
            // zero or less, so the drawable must report a positive size.
            Drawable drawable = IconLoader.loadDrawable(IconLoader.toIcon(icon, context), context);
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            // Bounds must be set before drawing, since the default bounds are empty and nothing
            // would be painted.
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(new Canvas(bitmap));
            remoteView.setImageViewBitmap(R.id.icon, bitmap);
        }

        CharSequence title = ((NotificationState) this.playerRef).title;
        if (title != null) {
            remoteView.setTextViewText(R.id.title, title);
        }

        CharSequence text = ((NotificationState) this.playerRef).text;
        // The third line depends only on text, not on the title.
        boolean showLine3 = text != null;
        if (text != null) {
            remoteView.setTextViewText(R.id.text, text);
        }

        ((NotificationState) this.playerRef).getClass();

        ((NotificationState) this.playerRef).getClass();
        boolean showLeftIcon = false;
        // The info view is hidden in every case.
        remoteView.setViewVisibility(R.id.info, View.GONE);

        ((NotificationState) this.playerRef).getClass();
        // when is 0 both when showWhen is off and when the notification time is 0, and either way
        // no time view is shown.
        long when = ((NotificationState) this.playerRef).showWhen ? ((NotificationState) this.playerRef).notification.when : 0;
        if (when != 0) {
            if (((NotificationState) this.playerRef).usesChronometer) {
                remoteView.setViewVisibility(R.id.chronometer, View.VISIBLE);
                long whenMs = ((NotificationState) this.playerRef).showWhen ? ((NotificationState) this.playerRef).notification.when : 0;
                // Converts the wall-clock time into the elapsed-realtime base the chronometer
                // counts from; elapsed 10000, now 1000000, when 995000 gives base 5000, so it
                // shows 5 seconds.
                long base = SystemClock.elapsedRealtime() - System.currentTimeMillis() + whenMs;
                remoteView.setLong(R.id.chronometer, "setBase", base);
                remoteView.setBoolean(R.id.chronometer, "setStarted", true);
                ((NotificationState) this.playerRef).getClass();
            } else {
                remoteView.setViewVisibility(R.id.time, View.VISIBLE);
                remoteView.setLong(R.id.time, "setTime", ((NotificationState) this.playerRef).showWhen ? ((NotificationState) this.playerRef).notification.when : 0);
            }
            // Any shown time, chronometer or fixed, makes the right-side column visible.
            showLeftIcon = true;
        }

        // Show or hide appropriate sections
        remoteView.setViewVisibility(R.id.right_side, showLeftIcon ? View.VISIBLE : View.GONE);
        remoteView.setViewVisibility(R.id.line3, showLine3 ? View.VISIBLE : View.GONE);
        return remoteView;
    }

    /**
     * Takes a position in milliseconds or the sentinel -9223372036854775807L that the seek helpers
     * pass instead of a position, the target window index, and whether the seek stays inside the
     * current window.
     */
    public abstract void seekToInternal(long position, int windowIndex, boolean isSeekInsideWindow);

    public String getTicker() {
        return null;
    }

    public long getDurationMs() {
        Timeline timeline = ((ExoPlayerImpl) this).getCurrentTimeline();
        // An empty timeline yields the sentinel -9223372036854775807L (Long.MIN_VALUE + 1);
        // otherwise the current window's durationUs is converted from microseconds by Util.usToMs.
        return timeline.isEmpty() ? -9223372036854775807L : Util.usToMs(timeline.getWindow(((ExoPlayerImpl) this).getCurrentWindowIndex(), (Window) this.playerRef, 0).durationUs);
    }

    public DecoderCounters getDecoderCounters() {
        ((ExoPlayerImpl) this.playerRef).verifyApplicationThread();
        // Read after the thread check; the field's object is returned directly.
        return ((ExoPlayerImpl) this.playerRef).decoderCounters;
    }

    public MediaItem getCurrentMediaItem() {
        // Retrieve the current timeline
        Timeline timeline = ((ExoPlayerImpl) this).getCurrentTimeline();

        // If the timeline is empty, return null immediately
        return timeline.isEmpty() ? null : timeline.getWindow(((ExoPlayerImpl) this).getCurrentWindowIndex(), (Window) this.playerRef, 0).mediaItem;
    }

    public int getWindowCount() {
        return ((ExoPlayerImpl) this).getCurrentTimeline().getWindowCount();
    }

    public TrackGroups getCurrentTrackGroups() {
        ((ExoPlayerImpl) this.playerRef).verifyApplicationThread();
        // The track selector must be a MappingTrackSelector for this cast to succeed.
        return ((MappingTrackSelector) ((ExoPlayerImpl) this.playerRef).trackSelector).getTrackGroups();
    }

    public AudioAttributes getAudioAttributes() {
        ((ExoPlayerImpl) this.playerRef).verifyApplicationThread();
        return ((ExoPlayerImpl) this.playerRef).audioAttributes;
    }

    public float getVolume() {
        ((ExoPlayerImpl) this.playerRef).verifyApplicationThread();
        return ((ExoPlayerImpl) this.playerRef).volume;
    }

    public boolean isPlayingAd() {
        ((ExoPlayerImpl) this.playerRef).verifyApplicationThread();
        // Reports false after the thread check, whatever is playing.
        return false;
    }

    public boolean isPlayingNow() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        // All three must hold: playback state 3, play-when-ready set and suppression reason 0;
        // pause() alone, or any nonzero suppression reason, makes it false.
        return exoPlayerImpl.getPlaybackState() == 3 && exoPlayerImpl.getPlayWhenReady() && exoPlayerImpl.getPlaybackSuppressionReason() == 0;
    }

    /**
     * No expanded or heads-up view is built; callers of this and createHeadsUpContentView get
     * null.
     */
    public RemoteViews createBigContentView() {
        return null;
    }

    /**
     * Only sets play-when-ready on this; isPlayingNow also needs the playback state and
     * suppression reason to match.
     */
    @Override
    public void play() {
        ((ExoPlayerImpl) this).setPlayWhenReady(true);
    }

    public RemoteViews createHeadsUpContentView() {
        return null;
    }

    public void pause() {
        ((ExoPlayerImpl) this).setPlayWhenReady(false);
    }

    public static void throwNullTypeError(int i) {
        // Codes 1 and 2 build the two-placeholder message about a method returning null and end in
        // IllegalStateException; any other code, such as 0, builds the three-placeholder message
        // about the 'receiverType' argument and ends in IllegalArgumentException.
        String format = (i == 1 || i == 2) ? "@NotNull method %s.%s must not return null" : "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        Object[] objArr = new Object[(i == 1 || i == 2) ? 2 : 3];
        if (i == 1 || i == 2) {
            objArr[0] = "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue";
        } else {
            objArr[0] = "receiverType";
        }
        // Code 1 names getType, code 2 names getOriginal, and every other code names the owning
        // class, with the constructor name added as the third argument.
        if (i != 1) {
            if (i == 2) {
                objArr[1] = "getOriginal";
            } else {
                objArr[1] = "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue";
            }
        } else {
            objArr[1] = "getType";
        }
        if (i != 1 && i != 2) {
            objArr[2] = "<init>";
        }
        String format2 = String.format(format, objArr);
        if (i == 1 || i == 2) {
            throw new IllegalStateException(format2);
        }
        throw new IllegalArgumentException(format2);
    }

    /**
     * A null type is rejected through throwNullTypeError(0), which always throws
     * IllegalArgumentException; the throw null after it is unreachable and only ends the branch
     * for the compiler.
     */
    public BasePlayerWrapper(KotlinType kotlinType) {
        this.playerType = 4;
        if (kotlinType == null) {
            throwNullTypeError(0);
            throw null;
        }
        this.playerRef = kotlinType;
    }

    @Override
    public KotlinType getType() {
        // A playerRef that is null fails through code 1 with IllegalStateException, and one
        // holding any other type fails earlier, at the cast, with ClassCastException.
        KotlinType kotlinType = (KotlinType) this.playerRef;
        if (kotlinType == null) {
            throwNullTypeError(1);
            throw null;
        }
        return kotlinType;
    }

    public static void throwNullAnnotationsError(int i) {
        // Code 1 reports getAnnotations returning null and ends in IllegalStateException; any
        // other code reports a null 'annotations' constructor argument and ends in
        // IllegalArgumentException.
        String format = i != 1 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";
        Object[] objArr = new Object[i != 1 ? 3 : 2];
        if (i != 1) {
            objArr[0] = "annotations";
        } else {
            objArr[0] = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl";
        }
        if (i != 1) {
            objArr[1] = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl";
        } else {
            objArr[1] = "getAnnotations";
        }
        if (i != 1) {
            objArr[2] = "<init>";
        }
        String format2 = String.format(format, objArr);
        if (i != 1) {
            throw new IllegalArgumentException(format2);
        }
        throw new IllegalStateException(format2);
    }

    /**
     * Fixes the player type at 6 and rejects null through code 0 before storing; the throw null
     * after the helper call is unreachable.
     */
    public BasePlayerWrapper(Annotations annotations) {
        this.playerType = 6;
        if (annotations == null) {
            throwNullAnnotationsError(0);
            throw null;
        }
        this.playerRef = annotations;
    }

    @Override
    public Annotations getAnnotations() {
        // Code 1 covers a playerRef that is null, while a playerRef of another type fails at the
        // cast.
        Annotations annotations = (Annotations) this.playerRef;
        if (annotations == null) {
            throwNullAnnotationsError(1);
            throw null;
        }
        return annotations;
    }

    /**
     * Unlike addListener, this checks the thread and that the listener set is not released before
     * searching.
     */
    public void removeListener(Listener listener) {
        // Convert the custom Listener to the ListenerWrapper used when it was added
        ListenerWrapper listenerWrapper = new ListenerWrapper(this, listener);

        // Verify that we are running on the correct thread
        ((ExoPlayerImpl) this.playerRef).verifyApplicationThread();

        // Retrieve the ListenerSet from ExoPlayerImpl
        ListenerSet listenerSet = ((ExoPlayerImpl) this.playerRef).listeners;

        // Throw an exception if the ListenerSet has been released
        listenerSet.throwIfReleased();


        // Access the internal CopyOnWriteArraySet of listeners
        CopyOnWriteArraySet copyOnWriteArraySet = listenerSet.listeners;
        // A CopyOnWriteArraySet iterator walks a snapshot, so removing holders inside the loop is
        // allowed and every matching holder is handled.
        for (Object raw : copyOnWriteArraySet) {
            ListenerHolder listenerHolder = (ListenerHolder) raw;
            // Check if the holder matches the listener to remove
            if (listenerHolder.listener.equals(listenerWrapper)) {
                // Set the holder as released
                listenerHolder.released = true;
                // Flush the event if necessary
                if (listenerHolder.needsFlush) {
                    // The flag is cleared before sending, so the pending event reaches the
                    // listener once, before its holder leaves the set.
                    listenerHolder.needsFlush = false;
                    // Create and send the event
                    DownloadClickLambda event = listenerHolder.eventInvocation.createEventSender();
                    Object listener1 = listenerHolder.listener;
                    listenerSet.handler.invoke(listener1, event);
                }
                // Remove the holder from the set
                copyOnWriteArraySet.remove(listenerHolder);
            }
        }
    }

    /**
     * Removes the half-open range from the index to index + 1, so 3 removes only the item at 3.
     */
    public void removeMediaItem(int indexToRemove) {
        ((ExoPlayerImpl) this.playerRef).removeMediaItems(indexToRemove, indexToRemove + 1);
    }

    /**
     * Player type 2 inserts a built MediaSource on this over the range from index1 to index1 + 1;
     * other types forward to the ExoPlayerImpl in playerRef.
     */
    public void addMediaItem(int index1, MediaItem item) {
        switch (this.playerType) {
            case 2:
                MediaSource mediaSource = MediaSourceFactory.createMediaSource(item);
                ((ExoPlayerImpl) this).addMediaSourceInternal(index1, index1 + 1, mediaSource);
                break;
            default:
                ((ExoPlayerImpl) this.playerRef).addMediaItem(index1, item);
                break;
        }
    }

    /**
     * Passes the position first, matching seekToInternal's parameter order; unlike seekToPosition
     * it honours the given window index and uses the ExoPlayerImpl in playerRef.
     */
    public void seekToWindowPosition(int windowIndex, long positionMs) {
        ((ExoPlayerImpl) this.playerRef).seekToInternal(positionMs, windowIndex, false);
    }

    @Override
    public boolean isCurrentWindowLive() {
        Timeline timeline = ((ExoPlayerImpl) this).getCurrentTimeline();
        return !timeline.isEmpty() && timeline.getWindow(((ExoPlayerImpl) this).getCurrentWindowIndex(), (Window) this.playerRef, 0).isLive;
    }

    @Override
    public void seekToDefaultPosition() {
        // Passes the sentinel instead of a position, targeting the current window through this
        // object's own seekToInternal.
        seekToInternal(-9223372036854775807L, ((ExoPlayerImpl) this).getCurrentWindowIndex(), false);
    }

    public void seekToPosition(int windowIndex, long positionMs) {
        // windowIndex is not read; the seek always targets the current window.
        seekToInternal(positionMs, ((ExoPlayerImpl) this).getCurrentWindowIndex(), false);
    }

    /**
     * Unlike seekToDefaultPosition, this seeks the ExoPlayerImpl in playerRef, to the given window
     * with the sentinel position.
     */
    public void seekToWindow(int windowIndex) {
        ((ExoPlayerImpl) this.playerRef).seekToInternal(-9223372036854775807L, windowIndex, false);
    }

    @Override
    public boolean hasNextMediaItem() {
        // Asks the timeline for the window after the current one; -1 means none, which is also
        // what an empty timeline gives.
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        boolean isEmpty = timeline.isEmpty();
        int nextWindowIndex;
        if (isEmpty) {
            nextWindowIndex = -1;
        } else {
            int currentWindowIndex = exoPlayerImpl.getCurrentWindowIndex();
            exoPlayerImpl.verifyApplicationThread();
            int repeatMode = exoPlayerImpl.repeatMode;
            // Repeat mode 1 counts as no repeat when moving between items
            int navigationRepeatMode = repeatMode == 1 ? 0 : repeatMode;
            exoPlayerImpl.verifyApplicationThread();
            nextWindowIndex = timeline.getNextWindowIndex(currentWindowIndex, navigationRepeatMode, exoPlayerImpl.shuffleModeEnabled);
        }
        return nextWindowIndex != -1;
    }

    /**
     * Goes back one window when a previous item exists, otherwise restarts the current window;
     * empty timelines and ad playback do nothing.
     */
    public void seekToPreviousWindow() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        if (exoPlayerImpl.getCurrentTimeline().isEmpty() || exoPlayerImpl.isAdPlaying()) {
            return;
        }
        if (hasPreviousMediaItem()) {
            Timeline timeline = ((ExoPlayerImpl) this).getCurrentTimeline();
            boolean isEmpty = timeline.isEmpty();
            int previousWindowIndex;
            if (isEmpty) {
                previousWindowIndex = -1;
            } else {
                int currentWindowIndex = exoPlayerImpl.getCurrentWindowIndex();
                exoPlayerImpl.verifyApplicationThread();
                int repeatMode = exoPlayerImpl.repeatMode;
                int navigationRepeatMode = repeatMode == 1 ? 0 : repeatMode;
                exoPlayerImpl.verifyApplicationThread();
                previousWindowIndex = timeline.getPreviousWindowIndex(currentWindowIndex, navigationRepeatMode, exoPlayerImpl.shuffleModeEnabled);
            }
            if (previousWindowIndex != -1) {
                // A previous index equal to the current one reseeks this window with
                // isSeekInsideWindow true; a different index moves there with it false.
                if (previousWindowIndex == ((ExoPlayerImpl) this).getCurrentWindowIndex()) {
                    seekToInternal(-9223372036854775807L, ((ExoPlayerImpl) this).getCurrentWindowIndex(), true);
                    return;
                } else {
                    seekToInternal(-9223372036854775807L, previousWindowIndex, false);
                    return;
                }
            }
            return;
        }
        // With no previous item, the current window restarts only if it is valid and seekable.
        if (isCurrentWindowValid() && isCurrentWindowSeekable()) {
            seekToInternal(-9223372036854775807L, ((ExoPlayerImpl) this).getCurrentWindowIndex(), false);
        }
    }

    public void seekToWithOffset(int windowIndex, long offsetMs) {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        // Clamps the target into 0 to duration: position 5000 with offset -8000 gives 0, and
        // offset 10000 with duration 12000 gives 12000; an unknown duration skips the upper bound.
        long max = exoPlayerImpl.getCurrentPosition() + offsetMs;
        long contentDuration = exoPlayerImpl.getContentDuration();
        if (contentDuration != -9223372036854775807L) {
            max = Math.min(max, contentDuration);
        }
        seekToPosition(windowIndex, Math.max(max, 0L));
    }

    public void seekToPreviousOrRestart() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        if (exoPlayerImpl.getCurrentTimeline().isEmpty() || exoPlayerImpl.isAdPlaying()) {
            return;
        }
        boolean hasPreviousMediaItem = hasPreviousMediaItem();
        // A live window that cannot be seeked is never restarted; it only moves to a previous item
        // if one exists.
        if (isCurrentWindowLive() && !isCurrentWindowSeekable()) {
            if (hasPreviousMediaItem) {
                seekToPreviousWindow();
                return;
            }
            return;
        }
        if (hasPreviousMediaItem) {
            long currentPosition = exoPlayerImpl.getCurrentPosition();
            // At or below the player's seek-to-previous threshold into the item, the previous
            // window is chosen instead of restarting.
            if (currentPosition <= exoPlayerImpl.getMaxSeekToPreviousPosition()) {
                seekToPreviousWindow();
                return;
            }
        }


        // Otherwise the current item restarts at 0; the 7 is ignored because seekToPosition always
        // uses the current window.
        seekToPosition(7, 0L);
    }

    /**
     * Moves to the next window by the same index rules as hasNextMediaItem and does nothing when
     * there is none.
     */
    public void seekToAdjacentWindow(int command) {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        boolean isEmpty = timeline.isEmpty();
        int nextWindowIndex;
        if (isEmpty) {
            nextWindowIndex = -1;
        } else {
            int currentWindowIndex = exoPlayerImpl.getCurrentWindowIndex();
            exoPlayerImpl.verifyApplicationThread();
            int repeatMode = exoPlayerImpl.repeatMode;
            int navigationRepeatMode = repeatMode == 1 ? 0 : repeatMode;
            exoPlayerImpl.verifyApplicationThread();
            nextWindowIndex = timeline.getNextWindowIndex(currentWindowIndex, navigationRepeatMode, exoPlayerImpl.shuffleModeEnabled);
        }
        if (nextWindowIndex == -1) {
            return;
        }
        // An index equal to the current one reseeks this window with isSeekInsideWindow true.
        if (nextWindowIndex == ((ExoPlayerImpl) this).getCurrentWindowIndex()) {
            seekToInternal(-9223372036854775807L, ((ExoPlayerImpl) this).getCurrentWindowIndex(), true);
        } else {
            seekToInternal(-9223372036854775807L, nextWindowIndex, false);
        }
    }

    public void setSpeed(float speed) {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        // Only the speed changes; the current pitch is copied into the new parameters.
        exoPlayerImpl.setPlaybackParameters(new PlaybackParameters(speed, exoPlayerImpl.getPlaybackParameters().pitch));
    }

    @Override
    public void addMediaSourceAt(long positionMs, MediaItem mediaItem) {
        // Player type 2 builds a MediaSource and sets it on this at index 0 with the given
        // position; other types forward to playerRef.
        switch (this.playerType) {
            case 2:
                MediaSource mediaSource = MediaSourceFactory.createMediaSource(mediaItem);
                ((ExoPlayerImpl) this).setMediaSourceInternal(mediaSource, 0, positionMs);
                break;
            default:
                ((ExoPlayerImpl) this.playerRef).addMediaSourceAt(positionMs, mediaItem);
                break;
        }
    }

    @Override
    public boolean isCommandAvailable(int command) {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        // The thread is checked first, then the command is looked up in the player's available
        // set.
        exoPlayerImpl.verifyApplicationThread();
        return exoPlayerImpl.availableCommands.contains(command);
    }

    @Override
    public boolean hasPreviousMediaItem() {
        // Mirrors hasNextMediaItem in the other direction; an empty timeline or -1 gives false.
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        boolean isEmpty = timeline.isEmpty();
        int previousWindowIndex;
        if (isEmpty) {
            previousWindowIndex = -1;
        } else {
            int currentWindowIndex = exoPlayerImpl.getCurrentWindowIndex();
            exoPlayerImpl.verifyApplicationThread();
            int repeatMode = exoPlayerImpl.repeatMode;
            int navigationRepeatMode = repeatMode == 1 ? 0 : repeatMode;
            exoPlayerImpl.verifyApplicationThread();
            previousWindowIndex = timeline.getPreviousWindowIndex(currentWindowIndex, navigationRepeatMode, exoPlayerImpl.shuffleModeEnabled);
        }
        return previousWindowIndex != -1;
    }

    @Override
    public boolean isCurrentWindowSeekable() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        // Reads the seekable flag of the current window through the Window in playerRef; an empty
        // timeline gives false.
        return !timeline.isEmpty() && timeline.getWindow(exoPlayerImpl.getCurrentWindowIndex(), (Window) this.playerRef, 0).isSeekable;
    }

}
