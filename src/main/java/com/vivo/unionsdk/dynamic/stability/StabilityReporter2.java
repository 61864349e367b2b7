package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.utils.LOG;

/**
 * Logs the start timings and the plugin install outcomes.
 */
public class StabilityReporter2 {
    private static final String TAG = "StabilityReporter2";
    private static String sVersion;

    public static void report(Context context, int appType, StabilityRecord record) {
        LOG.i(TAG, "start of " + context.getPackageName() + " type " + appType + ": " + record);
    }

    /** Remembers the plugin version being installed; the install results name it. */
    public static void recordVersion(Context context, String version) {
        sVersion = version;
    }

    /** result 0 success, 1 failure; errorCode says which step failed. */
    public static void reportResult(Context context, int result, int errorCode, String versionCode) {
        LOG.i(TAG, "plugin " + versionCode + " (recorded " + sVersion + ") install result " + result + " code " + errorCode);
    }
}
