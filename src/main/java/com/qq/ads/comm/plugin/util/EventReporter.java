/*
 * Maps ad outcomes to fixed numeric event ids and passes them, with the caller's ReportCallback,
 * to StatReporter, or hands timing values to TimeReporter. Only interstitial failures carry extra
 * parameters, built from the exception message. The reportEvent overloads differ only by parameter
 * types, so picking the wrong overload sends a different event id or goes to TimeReporter instead.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.request.AdType;

public class EventReporter {
    /**
     * Each key is added only when its source is non-null, so with both arguments null an empty
     * ReportParams is returned, not null.
     */
    private static ReportParams buildErrorData(Exception exception, String extra) {
        ReportParams reportParams = new ReportParams();
        if (exception != null) {
            String message = exception.getMessage();
            reportParams.put(decrypt_string.decrypt(new int[]{27257, 22, 13}), message);
        }
        if (extra != null) {
            reportParams.put(decrypt_string.decrypt(new int[]{8146, 160, 161}), extra);
        }
        return reportParams;
    }

    public static void reportInterstitialError(AdType adType, boolean success, ReportCallback reportCallback, int code, Exception exception) {
        ReportParams parms;
        int eventId;
        // Only the two interstitial ad types are reported; any other type returns without sending
        // anything. For example, UNIFIED_INTERSTITIAL with success false sends event 1031008.
        if (adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = success ? 1030009 : 1030007;
        } else if (adType == AdType.UNIFIED_INTERSTITIAL) {
            eventId = success ? 1031007 : 1031008;
        } else {
            return;
        }
        // Successful reports send null params; failures send the exception message through
        // buildErrorData, with no extra value.
        if (!success) {
            parms = EventReporter.buildErrorData(exception, null);
        } else {
            parms = null;
        }
        StatReporter.report(eventId, reportCallback, Integer.valueOf(code), parms);
    }

    public static void reportEvent(ReportCallback reportCallback) {
        StatReporter.report(1401000, reportCallback);
    }

    public static void reportEvent(ReportCallback reportCallback, int value) {
        StatReporter.report(1401001, reportCallback, null, Integer.valueOf(value), null);
    }

    public static void reportEvent(ReportCallback reportCallback, long value) {
        TimeReporter.reportTime(reportCallback, value);
    }

    public static void reportEvent(ReportCallback reportCallback, long startTime, long endTime) {
        TimeReporter.reportTimeSpan(reportCallback, startTime, endTime);
    }

    public static void reportEvent(ReportCallback callback, boolean playResult, boolean forceFinish) {
        // Both flags are encoded as 1 or 2: playResult true with forceFinish false sends 2 and 1
        // under event 1401002.
        int finishType = forceFinish ? 2 : 1;
        StatReporter.report(1401002, callback, Integer.valueOf(playResult ? 2 : 1), Integer.valueOf(finishType), null);
    }

    public static void reportEvent(boolean playResult, ReportCallback callback) {
        int eventId = playResult ? 1030023 : 1030022;
        StatReporter.report(eventId, callback);
    }

    public static void reportInterstitialEvent(ReportCallback callback) {
        StatReporter.report(1030013, callback);
    }

    public static void reportStartTime(ReportCallback callback, long value) {
        TimeReporter.reportStartTime(callback, value);
    }

    public static void reportEndTime(ReportCallback callback, long value) {
        TimeReporter.reportEndTime(callback, value);
    }

    public static void reportPlayTime(ReportCallback callback, long value) {
        TimeReporter.reportPlayTime(callback, value);
    }
}
