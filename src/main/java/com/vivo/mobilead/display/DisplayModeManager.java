package com.vivo.mobilead.display;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * Display modes kept per app (key: see DownloadInfo.getDisplayModeKey) in the SDK's preferences.
 * An app without a kept mode, or any app before the SDK has a context, shows in mode 1.
 */
public class DisplayModeManager {
    private static final String PREFS = "vivo_ad_display_mode";
    private static final DisplayModeManager instance = new DisplayModeManager();

    private DisplayModeManager() {
    }

    public static DisplayModeManager getInstance() {
        return instance;
    }

    public int getDisplayMode(String key) {
        Context context = VivoAdHelper.from().getContext();
        if (context == null || key == null) {
            return 1;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(key, 1);
    }
}
