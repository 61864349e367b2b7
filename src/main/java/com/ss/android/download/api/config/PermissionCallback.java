package com.ss.android.download.api.config;

public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
