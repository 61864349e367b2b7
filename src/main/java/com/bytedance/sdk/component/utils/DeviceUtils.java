package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Device facts the network client asks for.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** True when the active network is connected Wi-Fi; false on any failure. */
    public static boolean isWifi(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable t) {
            return false;
        }
    }

    /** The ROM's build name (Build.DISPLAY), e.g. to tell vendor ROMs apart. */
    public static String getRomName(Context context) {
        return Build.DISPLAY;
    }
}
