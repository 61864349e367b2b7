// Stand-in for UMeng's utility class (com.umeng.commonsdk.utils.UMUtils of the UMeng common SDK, not
// part of the project). Only the permission check that callers use: asks the context.
package com.umeng.commonsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class UMUtils {
    public static boolean checkPermission(Context context, String permission) {
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable th) {
            return false;
        }
    }
}
