/*
 * Answers whether the app can use shared storage and reports that state through StatReporter.
 * hasStoragePermission checks once whether the app's manifest requests a given permission and
 * caches the answer for the process. isStorageAccessible and reportManifestPermission rely on it
 * only when both the device and the app target API level 30 or higher. syncLegacyStorageState
 * compares the current legacy-storage result with the value saved in PreferenceHelper, saves any
 * change and reports both values.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;

public class StorageAccessUtil {
    /**
     * Stays null until the first hasStoragePermission call with a non-null context; after that it
     * holds the answer for the life of the process.
     */
    private static volatile Boolean cachedPermissionFlag;

    public static void reportManifestPermission(Context context) {
        if (context == null) return;
        int targetSdk = context.getApplicationInfo().targetSdkVersion;
        if (Build.VERSION.SDK_INT >= 30 && targetSdk >= 30) {
            StatReporter.report(1130005, null, Integer.valueOf(
                    hasStoragePermission(context) ? 1 : -1));
        }
    }

    private static boolean isLegacyStorageAllowed() {
        // On API 30 and above this is always false; below that, the permission must be granted
        // (result 0) before the level and target rules apply.
        if (Build.VERSION.SDK_INT >= 30) return false;
        Context appContext = PluginManager.getInstance().getAppContext();
        String perm = decrypt_string.decrypt(new int[]{61182, 159, 144, 154, 140, 145, 151, 154, 208, 142, 155, 140, 147, 151, 141, 141, 151, 145, 144, 208, 169, 172, 183, 170, 187, 161, 187, 166, 170, 187, 172, 176, 191, 178, 161, 173, 170, 177, 172, 191, 185, 187});
        boolean granted = appContext.checkCallingOrSelfPermission(perm) == 0;
        if (!granted) return false;
        int targetSdk = appContext.getApplicationInfo().targetSdkVersion;
        // Below API 29 on either the device or the target, storage counts as legacy; on API 29 it
        // needs a target of exactly 29 plus the platform's legacy flag, and a higher target gives
        // false.
        if (Build.VERSION.SDK_INT < 29 || targetSdk < 29) return true;
        return targetSdk == 29 && Environment.isExternalStorageLegacy();
    }

    public static void syncLegacyStorageState() {
        String key = decrypt_string.decrypt(new int[]{50432, 101, 115, 116, 111, 112});
        int saved = PreferenceHelper.getInt(key, 0);
        int current = isLegacyStorageAllowed() ? 1 : -1;
        if (saved != current) {
            PreferenceHelper.putInt(key, current);
        }
        // Reports 1 on the first run (nothing saved) or when nothing changed, and -1 when the
        // state flipped; example: saved 1 and current -1 stores -1 and reports -1, -1.
        int reportEvent = (saved == 0 || saved == current) ? 1 : -1;
        StatReporter.report(9200002, null, current, reportEvent, null);
    }

    public static boolean isStorageAccessible(Context context) {
        // A null context counts as accessible, unlike hasStoragePermission, which returns false
        // for it.
        if (context == null) return true;
        int targetSdk = context.getApplicationInfo().targetSdkVersion;
        return Build.VERSION.SDK_INT < 30 || targetSdk < 30 || hasStoragePermission(context);
    }

    public static boolean hasStoragePermission(Context context) {
        if (context == null) return false;
        if (cachedPermissionFlag == null) {
            synchronized (CacheConfigUtil.class) {
                // Double-checked locking on the volatile field lets only one thread do the lookup
                // while later calls skip the lock; the context of the first call decides the
                // cached answer even if later callers pass another.
                if (cachedPermissionFlag == null) {
                    // Stored only after the lookup, so an unknown package or a null permission list
                    // caches false for good.
                    boolean found = false;
                    String packageName = context.getPackageName();
                    try {
                        String[] perms = context.getPackageManager().getPackageInfo(packageName, 4096).requestedPermissions;
                        if (perms == null) {
                            cachedPermissionFlag = false;
                            return false;
                        }
                        for (String perm : perms) {
                            if (decrypt_string.decrypt(new int[]{6349, 172, 163, 169, 191, 162, 164, 169, 227, 189, 168, 191, 160, 164, 190, 190, 164, 162, 163, 227, 156, 152, 136, 159, 148, 146, 140, 129, 129, 146, 157, 140, 142, 134, 140, 138, 136, 158}).equals(perm)) {
                                found = true;
                                break;
                            }
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    cachedPermissionFlag = found;
                }
            }
        }
        return cachedPermissionFlag;
    }
}
