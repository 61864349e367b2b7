/*
 * Reports whether this app may install packages, combining the API level, whether the app's own
 * package requests one particular permission, and the package manager's runtime answer.
 * getInstallStatus produces the code that both isInstallEnabled and isInstallAvailable test. The
 * manifest check runs once and its result is cached in a static field for the life of the process.
 */
package com.qq.e.comm.plugin.apkmanager.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

public class InstallPermissionChecker {
    /**
     * Result of hasInstallPermission; null until the first check finishes, then never reset.
     */
    private static Boolean permissionCache;

    public static final int getInstallStatus() {
        Context context = PluginManager.getInstance().getAppContext();
        // Below API 26 the status is 1 without querying the package manager at all.
        if (Build.VERSION.SDK_INT < 26) {
            return 1;
        }
        if (!hasInstallPermission(context)) {
            return 3;
        }
        // Reached only when the permission is declared: 1 if the package manager allows install
        // requests, else 2.
        return canRequestInstalls(context) ? 1 : 2;
    }

    private static boolean canRequestInstalls(Context context) {
        try {
            return context.getPackageManager().canRequestPackageInstalls();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInstallEnabled() {
        return getInstallStatus() == 1;
    }

    private static boolean hasInstallPermission(Context context) {
        Boolean cached = permissionCache;
        if (cached != null) {
            return cached.booleanValue();
        }
        try {
            // Reads the requested-permission list of the app's own package.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096);
            String[] permissions = packageInfo != null ? packageInfo.requestedPermissions : null;
            // A package that requests no permissions is treated as declaring this one, so the
            // status falls through to canRequestInstalls.
            if (permissions == null || permissions.length <= 0) {
                permissionCache = true;
                return true;
            }
            for (String permission : permissions) {
                // The decrypted name is rebuilt on every loop pass and compared against each
                // requested permission.
                String decryptString = decrypt_string.decrypt(new int[]{13713, 240, 255, 245, 227, 254, 248, 245, 191,
                        225, 244, 227, 252, 248, 226, 226, 248, 254, 255, 191, 195, 212, 192, 196, 212, 194, 197, 206,
                        216, 223, 194, 197, 208, 221, 221, 206, 193, 208, 210, 218, 208, 214, 212, 194});
                if (decryptString.equals(permission)) {
                    permissionCache = true;
                    return true;
                }
            }
            // False only when the list was read and no entry matched, which makes the status 3.
            permissionCache = false;
        } catch (Exception e) {
            // A failed lookup also caches true, so the status then depends on canRequestInstalls
            // alone.
            permissionCache = true;
        }
        return permissionCache.booleanValue();
    }

    public static boolean isInstallAvailable() {
        int status = getInstallStatus();
        // Only status 2 makes this false, while isInstallEnabled accepts 1 alone; for example,
        // status 3 is available but not enabled.
        return status == 1 || status == 3;
    }
}
