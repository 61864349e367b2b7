package com.ss.android.socialbase.appdownloader.callback;

/**
 * The answer to the notification permission prompt.
 */
public interface PermissionCallback {
    void onPositive();

    void onNegative();
}
