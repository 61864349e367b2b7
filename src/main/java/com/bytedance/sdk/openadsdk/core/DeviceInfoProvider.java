package com.bytedance.sdk.openadsdk.core;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.openadsdk.core.appinfo.AppInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;

/**
 * The device facts the SDK reports, read from Android: model, brand, platform, hardware, system
 * version, memory, the Android id, the Wi-Fi connection and the telephony operator. A fact that
 * cannot be read (no context, no permission, not available to apps) is null or 0.
 */
public final class DeviceInfoProvider {

    private DeviceInfoProvider() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /** The device kind as DeviceInfo tells it: "1" phone, "2" large screen, "3" TV. */
    public static String getDeviceType() {
        Context context = AppContext.getContext();
        return context == null ? null : String.valueOf(DeviceInfo.getDeviceType(context, true));
    }

    /** Where the host app came from: the package that installed it (null when unknown). */
    public static String getChannel() {
        Context context = AppContext.getContext();
        return context == null ? null : AppInfo.getInstallerInfo(context);
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getHardwareInfo() {
        return Build.HARDWARE;
    }

    public static String getSystemInfo() {
        return Build.VERSION.RELEASE;
    }

    /** The hardware serial is not readable by apps (Android 10 and later): the platform's "unknown". */
    public static String getSerial() {
        return Build.UNKNOWN;
    }

    /** A telephony identifier is not readable by apps (Android 10 and later). */
    public static String getDeviceData() {
        return null;
    }

    /** The device's total memory in bytes, 0 when unknown. */
    public static long getMemoryInfo() {
        Context context = AppContext.getContext();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.totalMem;
        } catch (Throwable e) {
            return 0L;
        }
    }

    /** The app-scoped Android id. */
    public static String getDeviceId() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public static WifiInfo getWifiInfo() {
        Context context = AppContext.getContext();
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static TelephonyManager getTelephonyManager() {
        Context context = AppContext.getContext();
        try {
            return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getOperatorName() {
        TelephonyManager tm = getTelephonyManager();
        try {
            return tm == null ? null : tm.getNetworkOperatorName();
        } catch (Throwable e) {
            return null;
        }
    }

    /** Cell information needs the fine location permission. */
    public static boolean canReadCellInfo() {
        Context context = AppContext.getContext();
        return context != null && context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
