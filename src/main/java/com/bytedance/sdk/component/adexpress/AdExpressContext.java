package com.bytedance.sdk.component.adexpress;

import android.content.Context;

import com.bytedance.sdk.component.storage.AppContextHolder;

/**
 * The express (template) renderer's global settings: the app context (the components' context
 * holder) and the switches the SDK's start-up sets; all off until set.
 */
public class AdExpressContext {
    private static volatile boolean debug;
    private static volatile boolean enabled;
    private static volatile boolean extendedMode;
    private static volatile boolean extendedWidgetsEnabled;
    private static volatile boolean appContextWebView;
    private static volatile int layoutMode;
    private static volatile boolean localPath;

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isExtendedMode() {
        return extendedMode;
    }

    public static boolean isExtendedWidgetsEnabled() {
        return extendedWidgetsEnabled;
    }

    public static boolean useAppContextWebView() {
        return appContextWebView;
    }

    /** 1: measure text by the template's own sizes; 0 (default): by the platform's. */
    public static int getLayoutMode() {
        return layoutMode;
    }

    /** Dynamic template images come from the template's own folder instead of their URL. */
    public static boolean useLocalPath() {
        return localPath;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void setExtendedMode(boolean value) {
        extendedMode = value;
    }

    public static void setExtendedWidgetsEnabled(boolean value) {
        extendedWidgetsEnabled = value;
    }

    public static void setAppContextWebView(boolean value) {
        appContextWebView = value;
    }

    public static void setLayoutMode(int value) {
        layoutMode = value;
    }

    public static void setLocalPath(boolean value) {
        localPath = value;
    }
}
