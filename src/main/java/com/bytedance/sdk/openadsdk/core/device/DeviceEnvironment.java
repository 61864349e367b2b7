package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/**
 * The vendor system the device runs, as DeviceInfo reports it: whether it is the vendor system
 * RomInfo's second class probe finds, its ROM name and version, the build type and incremental
 * version, and whether the system's power-saving mode is on.
 */
final class DeviceEnvironment {
    private DeviceEnvironment() {
    }

    static boolean isSupported() {
        return RomInfo.isSecondaryClassPresent();
    }

    static String getName() {
        return RomInfo.getRomInfo();
    }

    static String getVersion() {
        return RomInfo.getRomVersion();
    }

    static String getVersionType() {
        return Build.TYPE;
    }

    static String getBuildVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    static boolean isEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm != null && pm.isPowerSaveMode();
        } catch (Throwable e) {
            return false;
        }
    }
}
