/*
 * Answers questions about the host app and the running plugin: APK size, the debuggable and
 * system-app flags, whether the host is the launcher, whether this is the main process, and
 * settings-based checks. The debuggable, launcher and main-process answers are kept in static
 * Boolean fields once computed, so later changes are not seen for the rest of the process. Most
 * lookups go through the PluginManager singleton.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.io.File;

public class AppInfoUtil {
    /**
     * Null means not yet computed; isDebuggable sets it on the first call, including to false on
     * failure.
     */
    private static Boolean debuggable;
    /**
     * Stays null when the package name is empty or the resolve call throws, so those cases are
     * retried on the next call.
     */
    private static Boolean hostIsLauncher;
    /**
     * Stays null while no app context exists; in that case isMainProcess answers true without
     * caching.
     */
    private static Boolean mainProcess;

    public static long getApkSize(Context context) {
        if(context == null) {
            return 0L;
        }

        long apkSize = 0L;
        try {
            // Uses the byte length of the installed APK at sourceDir. It stays 0 for a null
            // context, for any lookup failure (which is logged), or when File.length finds no
            // file.
            apkSize = new File(context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir).length();
        } catch(Exception e) {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{62526, 121, 91, 74, 30, 95, 78, 85, 30, 77, 87, 68, 91, 30, 91, 80, 93, 81, 75, 80, 74, 91, 76, 30, 91, 70, 93, 91, 78, 74, 87, 81, 80, 4, 30}) + e.getMessage(), new Object[0]);
        }
        return apkSize;
    }

    /**
     * True while the plugin running is the one built into the app (settings version up to 10000,
     * as PluginManager reports it), false for a downloaded one.
     */
    public static boolean isDefaultPlugin() {
        PluginManager manager = PluginManager.getInstance();
        // A null settings object also counts as the built-in plugin.
        return manager.getSettings() == null || manager.getSettings().getVersion() <= 10000;
    }

    public static boolean isDebuggable() {
        if (debuggable == null) {
            try {
                // Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE. Any failure, such as a null
                // app context, caches false.
                debuggable = Boolean.valueOf((PluginManager.getInstance().getAppContext().getApplicationInfo().flags & 2) != 0);
            } catch (Exception e) {
                debuggable = Boolean.FALSE;
            }
        }
        return debuggable.booleanValue();
    }

    public static boolean isDebugBuild() {
        // Reads a statistics integer that defaults to 1, so this is true unless the setting exists
        // with another value. The result is not cached.
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{65, 36, 34, 38, 49, 40}), 1) == 1;
    }

    public static boolean isHostLauncher(Context context) {
        if (context == null) {
            return false;
        }
        if (hostIsLauncher != null) {
            return hostIsLauncher.booleanValue();
        }
        String packageName = context.getApplicationInfo().packageName;
        if (!TextUtils.isEmpty(packageName)) {
            // Resolves which activity handles this fixed action and category. The host counts as
            // the launcher when that activity's package equals the host's own package.
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{60599, 214, 217, 211, 197, 216, 222, 211, 153, 222, 217, 195, 210, 217, 195, 153, 214, 212, 195, 222, 216, 217, 153, 250, 246, 254, 249}));
            intent.addCategory(decrypt_string.decrypt(new int[]{8999, 70, 73, 67, 85, 72, 78, 67, 9, 78, 73, 83, 66, 73, 83, 9, 68, 70, 83, 66, 64, 72, 85, 94, 9, 111, 104, 106, 98}));
            try {
                ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(intent, 0);
                // No matching activity is cached as false.
                if (resolveActivity == null || resolveActivity.activityInfo == null) {
                    hostIsLauncher = Boolean.FALSE;
                } else {
                    hostIsLauncher = Boolean.valueOf(packageName.equals(resolveActivity.activityInfo.packageName));
                }
                return hostIsLauncher.booleanValue();
            } catch (Throwable th) {
            }
        }
        // Reached for an empty package name or when resolving throws; neither outcome is cached.
        return false;
    }

    public static boolean isMainProcess() {
        if (mainProcess != null) {
            return mainProcess.booleanValue();
        }
        PluginManager instance = PluginManager.getInstance();
        Context appContext = instance.getAppContext();
        if (appContext == null) {
            return true;
        }
        // This is the main process when the process name held by the cache store equals the app's
        // package name.
        mainProcess = Boolean.valueOf(TextUtils.equals(appContext.getApplicationContext().getPackageName(), instance.getCacheStore().getProcessName()));
        return mainProcess.booleanValue();
    }

    public static boolean isSystemApp(Context context) {
        // Bit 1 of the flags is FLAG_SYSTEM; a null context gives false.
        return context != null && (context.getApplicationInfo().flags & 1) != 0;
    }
}
