/*
 * Turns a numeric command code into one MainActivity operation. The codes fall into groups:
 * opening a file or folder picker through the activity's launchers (1, 8, 12, 13), clearing a
 * prompt or selection holder to null (4, 6, 7, 9), asking the audio state to update (2, 14),
 * copying the download log (3, 5), the audio permission flow (10), bumping a refresh counter (11),
 * and toggling repeat (15) or shuffle (any other code, negatives included) on the media
 * controller. Several codes share one behaviour, so callers may hold either code.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.lansafen.music.ui.MainActivity;

/**
 * Dispatches main-menu commands by kind; kind 0 returns the preferences object, every other kind
 * returns Unit.
 */
public final class MainMenuAction implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final MainActivity activity;

    public MainMenuAction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // MODE_PRIVATE keeps the file readable only by this app; callers must cast the
                // returned Object.
                return activity.getSharedPreferences("lansafen", Context.MODE_PRIVATE);
            }
            case 1:
                activity.getPlaylistImportLauncher().launch(new String[]{"audio/x-mpegurl", "audio/mpegurl", "application/vnd.apple.mpegurl", "*/*"});
                return kotlin.Unit.INSTANCE;
            case 2:
                activity.getAudioState().updateState();
                return kotlin.Unit.INSTANCE;
            case 3: {
                activity.copyDownloadLog();
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                activity.getDuplicatePrompt().setValue(null);
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                activity.copyDownloadLog();
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                activity.getRemovalState().setValue(null);
                return kotlin.Unit.INSTANCE;
            }
            case 7: {
                activity.getTrackToAdd().setValue(null);
                return kotlin.Unit.INSTANCE;
            }
            case 8:
                activity.getFolderPickerLauncher().launch(null);
                return kotlin.Unit.INSTANCE;
            case 9: {
                activity.getDuplicatePrompt().setValue(null);
                return kotlin.Unit.INSTANCE;
            }
            case 10: {
                // Devices at API level 33 or higher need READ_MEDIA_AUDIO; older ones use
                // READ_EXTERNAL_STORAGE.
                String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE";
                // Once the permission was denied for good, only the app settings can grant it.
                if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED && activity.getSharedPrefs().getBoolean("audio_asked", false) && !activity.shouldShowRequestPermissionRationale(permission)) {
                    // The package URI scopes the settings screen to this app.
                    activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null)));
                } else {
                    // The flag is written before the request, so a later denial without a
                    // rationale is read as permanent on the next tap.
                    activity.getSharedPrefs().edit().putBoolean("audio_asked", true).apply();
                    activity.getPermissionLauncher().launch(new String[]{permission});
                }
                return kotlin.Unit.INSTANCE;
            }
            case 11: {
                // Each tap adds one to the tick, so 4 becomes 5, giving a new value every time.
                activity.setRefreshTick(activity.getRefreshTick().getIntValue() + 1);
                return kotlin.Unit.INSTANCE;
            }
            case 12:
                // The fixed file name is passed as the launcher's input.
                activity.getExportLauncher().launch("fernbrook-library.json");
                return kotlin.Unit.INSTANCE;
            case 13:
                activity.getImportLauncher().launch(new String[]{"application/json", "*/*"});
                return kotlin.Unit.INSTANCE;
            case 14:
                activity.getAudioState().updateState();
                return kotlin.Unit.INSTANCE;
            case 15: {
                androidx.media3.session.MediaController controller = activity.getAudioState().getController();
                // With no controller the tap does nothing; otherwise, in media3 numbering, mode 2
                // (repeat all) wraps to (2 + 1) % 3 = 0 (off).
                if (controller != null) {
                    // Cycles through the three repeat modes.
                    controller.setRepeatMode((controller.getRepeatMode() + 1) % 3);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Every kind above 15 lands here; it turns shuffle over and does nothing without
                // a controller.
                androidx.media3.session.MediaController controller = activity.getAudioState().getController();
                if (controller != null) {
                    controller.setShuffleModeEnabled(!controller.getShuffleModeEnabled());
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
