package com.qq.ads.comm.plugin.util;

import android.content.Context;

import com.qq.e.comm.plugin.loader.PluginManager;

/** The host app's version name. */
public class AppVersionUtil {

    private AppVersionUtil() {
    }

    /** Null when it cannot be read. */
    public static String getVersion() {
        try {
            Context context = PluginManager.getInstance().getAppContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            return null;
        }
    }
}
