/*
 * Vibrates the device for 200 ms through the app context's vibrator service when the permission
 * check passes. Any error from the vibrator is ignored.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

public class VibrateUtil {
    public static void vibrate() {
        Context context = PluginManager.getInstance().getAppContext();
        // Below API 23 permissions are granted at install, and the short-circuit also avoids
        // calling checkSelfPermission, which those levels lack; 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(decrypt_string.decrypt(new int[]{25692, 61, 50, 56, 46, 51, 53, 56, 114, 44, 57, 46, 49, 53, 47, 47, 53, 51, 50, 114, 10, 21, 30, 14, 29, 8, 25})) == 0) {
            Vibrator vibrator = (Vibrator) context.getSystemService(decrypt_string.decrypt(new int[]{24992, 214, 201, 194, 210, 193, 212, 207, 210}));
            if (vibrator != null) {
                try {
                    vibrator.vibrate(200L);
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
