/*
 * Sends one stat report per sensor failure. It classifies the throwable as type 2 for
 * NullPointerException, 3 for IllegalStateException and 1 otherwise, and attaches its message and
 * the current listenerCount.
 */
package com.qq.e.comm.plugin.config4;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;

public class SensorErrorReporter {
    /**
     * ShakeDetector increments this after registering a sensor listener and decrements it after
     * unregistering, so each report shows how many listeners were live at the time.
     */
    public static int listenerCount = 0;

    public static void reportError(final int code, Throwable cause) {
        final ReportParams params = new ReportParams();

        int type = 1;

        if (cause instanceof NullPointerException) {
            type = 2;
        } else if (cause instanceof IllegalStateException) {
            type = 3;
        }

        params.put(decrypt_string.decrypt(new int[]{41328, 31, 4}), cause.getMessage());
        params.put(decrypt_string.decrypt(new int[]{56445, 14, 34, 30, 19, 9}), listenerCount);

        StatReporter.report(9130034, null, code, type, params);
    }
}
