package app.actions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.lansafen.music.ui.MainActivity;

/**
 * Dispatches main-menu commands by kind; kind 0 returns the preferences object, every other kind
 * returns unit.
 */
public final class MainMenuAction implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final MainActivity activity;

    public MainMenuAction(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0: {
                // Mode 0 is private mode, so the "lansafen" file is only visible to this app.
                return mainActivity.getSharedPreferences("lansafen", 0);
            }
            case 1:
                mainActivity.getPlaylistImportLauncher().launch(new String[]{"audio/x-mpegurl", "audio/mpegurl", "application/vnd.apple.mpegurl", "*/*"});
                return unit;
            case 2:
                // Kinds 2 and 14 do the same thing, as do 3 and 5, and 4 and 9.
                mainActivity.getAudioState().updateState();
                return unit;
            case 3: {
                mainActivity.copyDownloadLog();
                return unit;
            }
            case 4: {
                mainActivity.getDialogState().setValue(null);
                return unit;
            }
            case 5: {
                mainActivity.copyDownloadLog();
                return unit;
            }
            case 6: {
                mainActivity.getRemovalState().setValue(null);
                return unit;
            }
            case 7: {
                mainActivity.getTrackToAdd().setValue(null);
                return unit;
            }
            case 8:
                mainActivity.getPickerLauncher().launch(null);
                return unit;
            case 9: {
                mainActivity.getDialogState().setValue(null);
                return unit;
            }
            case 10: {
                // READ_MEDIA_AUDIO exists only from API 33; older versions fall back to
                // READ_EXTERNAL_STORAGE.
                String str = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE";
                // Once the permission was denied for good, only the app settings can grant it.
                if (androidx.core.content.ContextCompat.checkSelfPermission(mainActivity, str) != 0 && mainActivity.getSharedPrefs().getBoolean("audio_asked", false) && !mainActivity.shouldShowRequestPermissionRationale(str)) {
                    mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", mainActivity.getPackageName(), null)));
                } else {
                    // The flag is set before asking, so a later false rationale means a denial
                    // rather than a first request.
                    mainActivity.getSharedPrefs().edit().putBoolean("audio_asked", true).apply();
                    mainActivity.getPermissionLauncher().launch(new String[]{str});
                }
                return unit;
            }
            case 11: {
                mainActivity.selectPage(mainActivity.getPagerState().getIntValue() + 1);
                return unit;
            }
            case 12:
                mainActivity.getExportLauncher().launch("fernbrook-library.json");
                return unit;
            case 13:
                mainActivity.getImportLauncher().launch(new String[]{"application/json", "*/*"});
                return unit;
            case 14:
                mainActivity.getAudioState().updateState();
                return unit;
            case 15: {
                androidx.media3.session.MediaController controller = mainActivity.getAudioState().getController();
                if (controller != null) {
                    // Cycles through the three repeat modes.
                    controller.setRepeatMode((controller.getRepeatMode() + 1) % 3);
                }
                return unit;
            }
            default: {
                // Every kind above 15 lands here; it turns shuffle over and does nothing without
                // a controller.
                androidx.media3.session.MediaController controller2 = mainActivity.getAudioState().getController();
                if (controller2 != null) {
                    controller2.setShuffleModeEnabled(!controller2.getShuffleModeEnabled());
                }
                return unit;
            }
        }
    }
}
