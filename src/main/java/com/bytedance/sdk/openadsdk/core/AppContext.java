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

    /** The SDK's requests to the ad server. */
    public static AdLoader getAdLoader() {
        return AdLoader.getInstance();
    }

    /** A component of the given kind that the plugin host provides (its bridge), or null. */
    public static Object getComponent(int type) {
        return AdSdkManager.getInstance().getBridge(type);
    }
}
