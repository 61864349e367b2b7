package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.os.Build;
import android.os.Process;

// Runtime permission checks.
public class Scorpius {

    // Runtime permissions exist from API 23.
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 23;
    }

    // 0 when granted (PackageManager.PERMISSION_GRANTED), -1 when not or when the check fails.
    public static int checkPermission(Context context, String permission) {
        try {
            return context.checkPermission(permission, Process.myPid(), Process.myUid());
        } catch (Throwable e) {
            return -1;
        }
    }
}
