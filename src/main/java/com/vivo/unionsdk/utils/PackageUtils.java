package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

/**
 * Queries on other installed packages.
 */
public class PackageUtils {

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A meta-data value of another package's application, as text; null when absent. */
    public static String getMetaDataFromApp(Context context, String packageName, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            return String.valueOf(metaData.get(key));
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the package's integer meta-data under key is at least minVersion. */
    public static boolean supportVersion(Context context, String packageName, String key, int minVersion) {
        return Helpers.stringToInt(getMetaDataFromApp(context, packageName, key), 0) >= minVersion;
    }

    /** True when the app runs as a cloned copy, under another user than the owner. */
    public static boolean isInCloneEnv(Context context) {
        return Process.myUid() / 100000 != 0;
    }
}
