package com.ss.android.socialbase.downloader.sqlutil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Checks for components of other apps.
 */
public class ComponentUtils {
    /** The service pkgName/className is installed and can be bound or started. */
    public static boolean isServiceAvailable(Context context, String pkgName, String className) {
        if (context == null || pkgName == null || className == null) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkgName, className));
            return context.getPackageManager().resolveService(intent, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
