package com.ss.android.socialbase.appdownloader.rom;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Device facts for download statistics and ROM checks: the OS brand a vendor class would report,
 * and signs of a rooted or unsafe environment.
 */
public class DeviceStateChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/vendor/bin/su"};

    /** The OS brand that a vendor class reports; "" where there is no such class, as here. */
    public static String getReflectedString() {
        return "";
    }

    /** An su binary is on one of the usual paths. */
    public static boolean isRootedEnvironment(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The build is signed with test keys. */
    public static boolean checkRootProperties() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /** This process runs as root (uid 0). */
    public static boolean isRunningAsRoot() {
        return android.os.Process.myUid() == 0;
    }

    /** A rooted device or a debuggable app. */
    public static boolean isUnsafeEnvironment(Context context) {
        return isRootedEnvironment(context) || context != null
                && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
