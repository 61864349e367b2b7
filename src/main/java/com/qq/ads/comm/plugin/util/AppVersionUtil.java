/*
 * Looks up the version name of one fixed package and caches it for the life of the process. Failed
 * lookups are reported to statistics under event 100192 with a reason code. A statistics flag,
 * read once at class load, can turn the lookup off, in which case a fixed string is returned.
 * getAppVersion guards the cache with double-checked locking, and queryVersionName does the
 * PackageManager query, returning the version name, a fallback string, or null.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;

public class AppVersionUtil {
    /**
     * Volatile so the value written inside the lock is seen by threads that read it without the
     * lock.
     */
    private static volatile String cachedVersion;
    /**
     * Read once in the static initializer. It is true when the setting is absent, because the
     * default is 1.
     */
    private static final boolean   enabled;

    static {
        enabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{37688, 95, 78, 94, 73, 93}), 1) == 1;
    }

    public static String getAppVersion() {
        if(!AppVersionUtil.enabled) {
            return decrypt_string.decrypt(new int[]{51036});
        }

        if(AppVersionUtil.cachedVersion == null) {
            synchronized(AppVersionUtil.class) {
                // The second check inside the lock stops concurrent first callers from querying
                // twice.
                if(AppVersionUtil.cachedVersion == null) {
                    String packageName = decrypt_string.decrypt(new int[]{51897, 218, 214, 212, 151, 205, 220, 215, 218, 220, 215, 205, 151, 212, 214, 219, 208, 213, 220, 200, 200});
                    AppVersionUtil.cachedVersion = AppVersionUtil.queryVersionName(packageName);
                }
            }
        }

        // A null result is not cached, so each later call repeats the query. The fallback string
        // returned on some failure paths is cached just like a real version.
        if(AppVersionUtil.cachedVersion == null) {
            return decrypt_string.decrypt(new int[]{16623});
        }

        return AppVersionUtil.cachedVersion;
    }

    // Reports the failure reason (1-6) for every lookup that yields no version name
    private static String queryVersionName(String packageName) {
        String tag = decrypt_string.decrypt(new int[]{40552, 15, 13, 28, 62, 13, 26, 27, 1, 7, 6, 38, 9, 5, 13, 72, 13, 26, 26, 7, 26, 68, 72, 13, 16, 11, 13, 24, 28, 1, 7, 6, 72, 85, 72, 77, 27});
        String fallback = decrypt_string.decrypt(new int[]{29355});
        ReportParams params = new ReportParams();
        // Codes 1 (empty package name) and 2 (no app context) fall through to the shared report at
        // the end. Codes 3 to 6 report and return inline.
        int code;
        if(TextUtils.isEmpty(packageName)) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{34090, 77, 79, 94, 124, 79, 88, 89, 67, 69, 68, 100, 75, 71, 79, 10, 79, 88, 88, 69, 88, 6, 10, 90, 75, 73, 65, 75, 77, 79, 100, 75, 71, 79, 10, 23, 23, 10, 68, 95, 70, 70}));
            code = 1;
        }
        else {
            params.put(decrypt_string.decrypt(new int[]{8272, 32, 59, 55}), packageName);
            Context context = PluginManager.getInstance().getAppContext();
            if(context != null) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    // Code 3 returns null, so the caller does not cache it and will retry.
                    if(packageManager == null) {
                        Logger2.logInfo(new StringBuilder().append(decrypt_string.decrypt(new int[]{51267, 36, 38, 55, 21, 38, 49, 48, 42, 44, 45, 13, 34, 46, 38, 99, 38, 49, 49, 44, 49, 111, 99, 51, 46, 99, 126, 126, 99, 45, 54, 47, 47, 111, 99, 51, 40, 36, 99, 126, 99})).append(packageName).toString());
                        StatReporter.report(100192, null, Integer.valueOf(3), params);
                        return null;
                    }

                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if(packageInfo != null) {
                        // The success path sends no report.
                        return packageInfo.versionName;
                    }

                    // Code 4: a null PackageInfo returns the fallback, which getAppVersion then
                    // caches.
                    Logger2.logInfo(new StringBuilder().append(decrypt_string.decrypt(new int[]{9258, 77, 79, 94, 124, 79, 88, 89, 67, 69, 68, 100, 75, 71, 79, 10, 79, 88, 88, 69, 88, 6, 10, 67, 68, 76, 69, 10, 23, 23, 10, 68, 95, 70, 70, 6, 10, 90, 65, 77, 10, 23, 10})).append(packageName).toString());
                    StatReporter.report(100192, null, Integer.valueOf(4), params);
                    return fallback;
                }
                catch(PackageManager.NameNotFoundException e) {
                    Logger2.logMessage(tag, e.toString());
                    StatReporter.report(100192, null, Integer.valueOf(5), params);
                    return fallback;
                }
                catch(Exception e1) {
                    Logger2.logMessage(tag, e1.toString());
                    StatReporter.report(100192, null, Integer.valueOf(6), params);
                    return fallback;
                }
            }

            Logger2.logInfo(decrypt_string.decrypt(new int[]{13858, 69, 71, 86, 116, 71, 80, 81, 75, 77, 76, 108, 67, 79, 71, 2, 71, 80, 80, 77, 80, 14, 2, 65, 77, 76, 86, 71, 90, 86, 2, 31, 31, 2, 76, 87, 78, 78, 14, 2, 82, 73, 69, 2, 31, 2}) + packageName);
            code = 2;
        }

        StatReporter.report(100192, null, Integer.valueOf(code), params);
        return null;
    }
}
