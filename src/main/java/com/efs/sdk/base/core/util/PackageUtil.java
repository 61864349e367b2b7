package com.efs.sdk.base.core.util;

import android.content.Context;

public final class PackageUtil {
    private PackageUtil() {
    }

    /** The installed version name, "" when it can't be read. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Throwable e) {
            return "";
        }
    }
}
