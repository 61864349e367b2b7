package com.qq.e.comm.plugin.reflect;

import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache3.ReportCallback;

/**
 * How long the calls into a template's hosted logic took (BizHost). No stat event for these costs
 * is known here, so they are logged.
 */
public class ReportHelper {
    private static final String TAG = "BizHost";

    public static void reportBindDataCost(long costMs, ReportCallback callback) {
        Logger2.logFormat(TAG, "bind data: %d ms", costMs);
    }

    public static void reportInvokeCost(int costMs, ReportCallback callback, String methodName) {
        Logger2.logFormat(TAG, "invoke %s: %d ms", methodName, costMs);
    }

    public static void reportAnimationCost(long costMs, ReportCallback callback) {
        Logger2.logFormat(TAG, "start animation: %d ms", costMs);
    }
}
