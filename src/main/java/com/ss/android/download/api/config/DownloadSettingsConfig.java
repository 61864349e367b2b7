package com.ss.android.download.api.config;

import android.app.Activity;
import android.content.Context;

/** The host's runtime-permission handling. */
public interface DownloadSettingsConfig {
    boolean check(Context context, String permission);

    void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback);

    void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
