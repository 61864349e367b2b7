/*
 * Singleton entry point that runs the manifest checks in a fixed order: permissions, then the
 * declared activity, then an integer in the application's meta-data bundle. Each failing check
 * throws IllegalStateException, which stops the checks after it. The permission and activity
 * checks delegate to CheckManifestUtils, while the meta-data check is done here.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

public class ManifestGuard {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ManifestGuard instance;

    private ManifestGuard() {
    }

    public static ManifestGuard getInstance() {
        if (instance == null) {
            synchronized (ManifestGuard.class) {
                if (instance == null) {
                    instance = new ManifestGuard();
                }
            }
        }

        return instance;
    }

    /**
     * If the manifest has no meta-data at all, metaData is null and getInt throws, which sets
     * isEmpty; so that case is only logged, while a bundle lacking this key yields 0 and fails the
     * comparison below.
     */
    private void checkMetaData(Context ctx) {
        String TAG = decrypt_string.decrypt(new int[]{15469, 40, 21, 14, 8, 29, 25, 4, 2, 3, 46, 5, 8, 14, 6, 62, 8, 1, 11});
        int code = 0;
        boolean isEmpty = false;
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // getInt returns the default 0 when the key is absent or not an int.
            code = bundle.getInt(decrypt_string.decrypt(new int[]{41270, 64, 95, 64, 89, 105, 87, 82, 105, 64, 83, 68, 69, 95, 89, 88, 105, 85, 89, 82, 83}), 0);
            VADLog.i(TAG, decrypt_string.decrypt(new int[]{31393,224,207,197,211,206,200,197,236,192,207,200,199,196,210,213,74321,72879,68645,67817,73101,76118,155}) + code);
        } catch (Exception e) {
            isEmpty = true;
        }
        if (isEmpty) {
            VADLog.i(TAG, decrypt_string.decrypt(new int[]{9778,115,92,86,64,93,91,86,127,83,92,91,84,87,65,70,82200,97986,81980,96333,94840,97,118,121,87162,82206,95685,87}));
        }
        // A value that could not be read is only logged; a wrong value that was read fails hard
        if (!isEmpty && code != 6274) {
            VADLog.i(TAG, decrypt_string.decrypt(new int[]{3078,71,104,98,116,105,111,98,75,103,104,111,96,99,117,114,89503,89443,97870,92970,90097,82440,86649,88140,85,66,77,87960,105027,97870,92970,90097,82443,96032,42,85,66,77,97870,92970,90097,127772,48,52,49,50}));
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{53889,192,239,229,243,238,232,229,204,224,239,232,231,228,242,245,99096,99300,106697,112045,98678,105615,101630,100043,210,197,202,100639,83140,106697,112045,98678,105612,108967}));
        }

    }

    /**
     * Checks that the given context declares all the required permissions, and
     * throws IllegalStateException if not. If more than one is missing, the
     * error mentions only one of them.
     */
    public void checkPermissions(Context ctx) {
        CheckManifestUtils.checkRequiredPermissions(ctx);
    }

    /**
     * Checks all known manifest requirements.
     */
    public void runAllChecks(Context ctx) {
        // Permissions are checked first; if any check throws, the checks after it are not run.
        checkPermissions(ctx);
        checkDeclaredActivity(ctx);
        checkMetaData(ctx);
    }

    public boolean checkDeclaredActivity(Context ctx) {
        // Returns true or throws, as checkActivityRegistered never returns false.
        return CheckManifestUtils.checkActivityRegistered(ctx,decrypt_string.decrypt(new int[]{23586,65,77,79,12,84,75,84,77,12,79,77,64,75,78,71,67,70,12,85,71,64,12,116,75,84,77,99,102,113,102,105,117,71,64,116,75,71,85}));
    }
}
