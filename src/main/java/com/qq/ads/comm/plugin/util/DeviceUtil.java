package com.qq.ads.comm.plugin.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.loader.PluginManager;

/**
 * What the plugin reports about the host SDK and the device. Device values are read from Android
 * on each call through the plugin's application context.
 */
public class DeviceUtil {

    private static final int OS_TYPE_ANDROID = 2;

    private DeviceUtil() {
    }

    private static Context context() {
        return PluginManager.getInstance().getAppContext();
    }

    /**
     * The host SDK's version as a number: "5.0.0" gives 500.
     */
    public static int getVersion() {
        try {
            return Integer.parseInt(SDKStatus.getSDKVersion().replace(".", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The host SDK's version name.
     */
    public static String getDeviceInfo() {
        return SDKStatus.getSDKVersion();
    }

    /**
     * The device type code of DeviceTypeUtil.
     */
    public static Integer getDeviceState() {
        return DeviceTypeUtil.getDeviceType();
    }

    public static boolean isTestEnvironment() {
        return false;
    }

    public static boolean isLimitedMode() {
        return false;
    }

    public static boolean isPrivateMode() {
        return false;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getOsType() {
        return OS_TYPE_ANDROID;
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBdId() {
        return Build.ID;
    }

    public static String getBdType() {
        return Build.TYPE;
    }

    @SuppressWarnings("deprecation")
    public static String getSerial() {
        return Build.SERIAL;
    }

    /**
     * Null without consent to read the Android id.
     */
    public static String getAndroidId() {
        if (!GlobalSetting.isAgreePrivacyStrategy() || !GlobalSetting.isAgreeReadAndroidId()) {
            return null;
        }
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Total memory in bytes, as text.
     */
    public static String getMemory() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }

    /**
     * The network operator's MCC+MNC, null without a telephony service.
     */
    public static String getProvider() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getNetworkOperator();
    }

    /**
     * The screen's rotation in degrees (0, 90, 180 or 270).
     */
    @SuppressWarnings("deprecation")
    public static int getDegrees() {
        WindowManager wm = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getRotation() * 90;
    }

    public static Integer getScreenWidth() {
        return DensityUtil2.getScreenWidth(context());
    }

    public static Integer getScreenHeight() {
        return DensityUtil2.getScreenHeight(context());
    }

    public static String getAppBundleId() {
        return context().getPackageName();
    }

    /**
     * Link id of the mini-program runtime; none is installed beside this app (null).
     */
    public static String getGdtMinLinkId() {
        return null;
    }

    /**
     * Link id of the second mini-program runtime; none is installed (null).
     */
    public static String getMdtMinLinkId() {
        return null;
    }
}
