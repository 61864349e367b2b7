package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.component.storage.AppContextHolder;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;

/**
 * The ad SDK's hub for the application context: the one handed in by the host, else the running
 * Application.
 */
public final class AppContext {
    private static volatile Context context;

    private AppContext() {
    }

    public static Context getContext() {
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        return context;
    }

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static SettingsManager getSettings() {
        return SettingsManager.getInstance();
    }
}
