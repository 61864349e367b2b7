package com.uniadsdk.utils;

import android.util.Log;

/**
 * Helpers of the ad SDK.
 */
public class AdUtils {
    private static final String TAG = "UniAdSDK";

    /** Whether the ad config lets this user skip the channel's login and ads; none is loaded here. */
    public static boolean isSkip() {
        return false;
    }

    /** An analytics event (event, label, value); the report server is not part of the app here, so it is logged. */
    public static void doTDCommonReport(String event, String label, String value) {
        Log.d(TAG, event + " " + label + " " + value);
    }
}
