package com.ss.android.download.api.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ss.android.download.api.config.DownloadSettingsConfig;
import com.ss.android.download.api.config.PermissionCallback;

/** The permission handling used when the host sets none: the platform's runtime permissions. */
public class DownloadSettingsUtils implements DownloadSettingsConfig {
    private PermissionCallback pending;
    private String[] pendingPermissions;

    @Override
    public boolean check(Context context, String permission) {
        return context != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        pending = callback;
        pendingPermissions = permissions;
        activity.requestPermissions(permissions, 1);
    }

    @Override
    public void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending;
        String[] requested = pendingPermissions;
        pending = null;
        pendingPermissions = null;
        if (callback == null) {
            return;
        }
        if (grantResults.length == 0 && requested != null && requested.length > 0) {
            callback.onDenied(requested[0]);
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied(permissions[i]);
                return;
            }
        }
        callback.onGranted();
    }
}
