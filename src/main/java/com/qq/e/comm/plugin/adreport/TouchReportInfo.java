package com.qq.e.comm.plugin.adreport;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONObject;

/**
 * The device's network and SIM signals an ad's touch report carries (TouchReporter). -999 where a
 * value can't be read.
 */
public class TouchReportInfo {

    private TouchReportInfo() {
    }

    private static Object service(String name) {
        Context context = PluginManager.getInstance().getAppContext();
        return context == null ? null : context.getSystemService(name);
    }

    /** The network kind's id (AdDescriptor). */
    public static int getNetworkType() {
        return NetworkUtils.getNetworkType().getId();
    }

    /** The cell signal level 0 to 4 (API 28+), else -999. */
    public static int getSignalStrength() {
        try {
            TelephonyManager tm = (TelephonyManager) service(Context.TELEPHONY_SERVICE);
            if (tm != null && Build.VERSION.SDK_INT >= 28) {
                SignalStrength strength = tm.getSignalStrength();
                if (strength != null) {
                    return strength.getLevel();
                }
            }
        } catch (Throwable ignored) {
        }
        return -999;
    }

    /** The SIM operator's MCC+MNC as a number, else -999. */
    public static int getCarrier() {
        try {
            TelephonyManager tm = (TelephonyManager) service(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            if (!TextUtils.isEmpty(op)) {
                return Integer.parseInt(op);
            }
        } catch (Throwable ignored) {
        }
        return -999;
    }

    /** (area code, cell id): reading them needs the location permission the SDK doesn't ask for, so both -999. */
    public static Pair<Integer, Integer> getCellInfo() {
        return new Pair<>(-999, -999);
    }

    /** The Wi-Fi signal level 0 to 4, else -999. */
    public static int getWifiLevel() {
        try {
            WifiManager wm = (WifiManager) service(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null) {
                return WifiManager.calculateSignalLevel(info.getRssi(), 5);
            }
        } catch (Throwable ignored) {
        }
        return -999;
    }

    /** The SIM state (TelephonyManager.SIM_STATE_*), else -999. */
    public static int getSimType() {
        try {
            TelephonyManager tm = (TelephonyManager) service(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getSimState();
            }
        } catch (Throwable ignored) {
        }
        return -999;
    }

    /** The device IMEI: not readable by apps since Android 10, so null. */
    public static String getImei() {
        return null;
    }

    /** The subscriber id: not readable by apps since Android 10, so null. */
    public static String getImsi() {
        return null;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** Touch-path settings come with the server's settings, which aren't here: off. */
    public static boolean isTouchConfigEnabled() {
        return false;
    }

    public static JSONObject getTouchConfig() {
        return new JSONObject();
    }

    public static JSONObject getShowConfig() {
        return new JSONObject();
    }
}
