package com.uc.crashsdk;

import android.content.Context;
import android.os.Bundle;

import com.uc.crashsdk.file.CrashLog;
import com.uc.crashsdk.file.FileUtils2;

/**
 * App identity as the remote switch request sends it: channel and process name (filled by
 * CrashReport.prepare) and the installed version name.
 */
public final class AppInfo {
    public static String channel = "";
    public static String processName;
    private static String versionName;

    /** The version name of the installed package, "" when it can't be read. */
    public static String getVersion() {
        if (versionName == null) {
            String name = null;
            try {
                Context context = FileUtils2.getAppContext();
                name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Throwable e) {
                FileUtils2.logError(e);
            }
            versionName = name == null ? "" : name;
        }
        return versionName;
    }

    /** Last quarter of the remote switch request key, as the configuration holds it. */
    public static byte[] getIvBytes() {
        return CrashConfig.mergeBundleIntoInfo(null, Bundle.EMPTY).mSwitchKeyIv;
    }

    /** Tasks 201 and 202: no code of this app posts them. */
    public static void handleTask(int code) {
        CrashLog.logWarning("AppInfo: unhandled task " + code);
    }
}
