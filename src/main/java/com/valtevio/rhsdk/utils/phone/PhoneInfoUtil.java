package com.valtevio.rhsdk.utils.phone;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.YDDevicesUtils;

import java.util.UUID;

/**
 * Device data sent as request headers.
 */
public class PhoneInfoUtil {

    public static String getOaid() {
        return YDSDK.getInstance().getMsaOaid();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** The stored device id; a new random one is made and stored the first time. */
    public static String getDeviceId(Context context) {
        String id = YDDevicesUtils.fetchDeviceID(context);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            YDDevicesUtils.saveDeviceID(id, context);
        }
        return id;
    }

    /** The Wi-Fi MAC address as the system reports it; "" when not readable. */
    public static String getMAC(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    public static String getYDApiId() {
        return YDSDK.getInstance().getYDApiId();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
