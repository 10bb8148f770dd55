package app.actions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.lansafen.music.ui.MainActivity;

/**
 * Dispatches main-menu commands by kind; kind 0 returns the preferences object, every other kind
 * returns unit.
 */
public final class MainMenuAction implements P4.a_2 {
    public final int kind;
    public final MainActivity activity;

    public MainMenuAction(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        A4.C_2 unit = A4.C_2.a;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int unused = MainActivity.instanceCount;
                // Mode 0 is private mode, so the "lansafen" file is only visible to this app.
                return mainActivity.getSharedPreferences("lansafen", 0);
            }
            case 1:
                mainActivity.playlistPicker.r(new String[]{"audio/x-mpegurl", "audio/mpegurl", "application/vnd.apple.mpegurl", "*/*"});
                return unit;
            case 2:
                // Kinds 2 and 14 do the same thing, as do 3 and 5, and 4 and 9.
                mainActivity.playerConnection.refresh();
                return unit;
            case 3: {
                int unused = MainActivity.instanceCount;
                mainActivity.copyDownloadLog();
                return unit;
            }
            case 4: {
                int unused = MainActivity.instanceCount;
                mainActivity.activeDialog.setValue(null);
                return unit;
            }
            case 5: {
                int unused = MainActivity.instanceCount;
                mainActivity.copyDownloadLog();
                return unit;
            }
            case 6: {
                int unused = MainActivity.instanceCount;
                mainActivity.activeSheet.setValue(null);
                return unit;
            }
            case 7: {
                int unused = MainActivity.instanceCount;
                mainActivity.activeMenu.setValue(null);
                return unit;
            }
            case 8:
                mainActivity.folderPicker.r(null);
                return unit;
            case 9: {
                int unused = MainActivity.instanceCount;
                mainActivity.activeDialog.setValue(null);
                return unit;
            }
            case 10: {
                int unused = MainActivity.instanceCount;
                // READ_MEDIA_AUDIO exists only from API 33; older versions fall back to
                // READ_EXTERNAL_STORAGE.
                String str = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE";
                // Once the permission was denied for good, only the app settings can grant it.
                if (q0.c_2.j(mainActivity, str) != 0 && mainActivity.getSharedPrefs().getBoolean("audio_asked", false) && !mainActivity.shouldShowRequestPermissionRationale(str)) {
                    mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", mainActivity.getPackageName(), null)));
                } else {
                    // The flag is set before asking, so a later false rationale means a denial
                    // rather than a first request.
                    mainActivity.getSharedPrefs().edit().putBoolean("audio_asked", true).apply();
                    mainActivity.permissionLauncher.r(new String[]{str});
                }
                return unit;
            }
            case 11: {
                int unused = MainActivity.instanceCount;
                mainActivity.selectPage(mainActivity.pagerState.i() + 1);
                return unit;
            }
            case 12:
                mainActivity.exportLauncher.r("fernbrook-library.json");
                return unit;
            case 13:
                mainActivity.importLauncher.r(new String[]{"application/json", "*/*"});
                return unit;
            case 14:
                mainActivity.playerConnection.refresh();
                return unit;
            case 15: {
                R2.w_2 controller = mainActivity.playerConnection.getController();
                if (controller != null) {
                    // Cycles through the three repeat modes.
                    int repeatMode = (controller.k() + 1) % 3;
                    controller.L();
                    R2.v_2 controllerImpl = controller.p;
                    if (!controllerImpl.c()) {
                        // If the controller is not connected, the new mode is only logged and
                        // dropped.
                        S1.b_2.D("MediaController", "The controller is not connected. Ignoring setRepeatMode().");
                    } else {
                        controllerImpl.n(repeatMode);
                    }
                }
                return unit;
            }
            default: {
                // Every kind above 15 lands here; it writes back the negation of n() and does
                // nothing without a controller.
                R2.w_2 controller2 = mainActivity.playerConnection.getController();
                if (controller2 != null) {
                    controller2.K(!controller2.n());
                }
                return unit;
            }
        }
    }
}
