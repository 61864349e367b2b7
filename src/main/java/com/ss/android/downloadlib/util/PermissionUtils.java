package com.ss.android.downloadlib.util;

import android.text.TextUtils;

import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime permissions of downloads: the check goes to the host's permission config; a request opens
 * TTDelegateActivity under a key, and the activity reports the answer back here (onGranted / onDenied).
 */
public class PermissionUtils {
    private static final Map<String, PermissionCallback> pending = new HashMap<>();

    public static boolean hasPermission(String permission) {
        return DownloadGlobals.getDownloadSettings().check(DownloadGlobals.getContext(), permission);
    }

    public static void requestPermissions(String[] permissions, PermissionCallback callback) {
        String key = String.valueOf(System.nanoTime());
        synchronized (pending) {
            pending.put(key, callback);
        }
        TTDelegateActivity.launchPermissionRequest(key, permissions);
    }

    public static void onGranted(String key) {
        PermissionCallback callback = take(key);
        if (callback != null) {
            callback.onGranted();
        }
    }

    public static void onDenied(String key, String permission) {
        PermissionCallback callback = take(key);
        if (callback != null) {
            callback.onDenied(permission);
        }
    }

    private static PermissionCallback take(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        synchronized (pending) {
            return pending.remove(key);
        }
    }
}
