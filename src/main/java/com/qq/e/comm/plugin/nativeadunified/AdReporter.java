/*
 * Turns ad lifecycle and interaction events into stat reports. Most methods pass a fixed numeric
 * event code and the caller's ReportCallback to StatReporter.report, sometimes with an int
 * argument or a ReportParams bag whose keys are built at runtime by decrypt_string. The duration
 * methods hand off to TimeReporter instead. The class holds no state, so its methods can be called
 * in any order, and reportViewsShown is the only one that decides whether a report is sent at all.
 */
package com.qq.e.comm.plugin.nativeadunified;

import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.TimeReporter;
import com.qq.ads.comm.plugin.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdReporter {
    
    /**
     * Carries the same three keyed values as reportProgress, one int and two longs, under a
     * neighbouring event code, with 0 as the report's int argument.
     */
    static void reportProgressAlt(final ReportCallback reportCallback, final int value, final long n, final long n2) {
        StatReporter.report(1130115, reportCallback, 0, new ReportParams()
                .put(decrypt_string.decrypt(new int[]{2894, 62, 60, 33, 41, 60, 43, 61, 61}), value).put(decrypt_string.decrypt(new int[]{39007, 57, 54, 49, 54, 44, 55, 58, 59}), n)
                .put(decrypt_string.decrypt(new int[]{44211, 199, 220, 199, 210, 223}), n2));
    }
    
    static void reportClose(final ReportCallback reportCallback) {
        StatReporter.report(1401002, reportCallback);
    }
    
    static void reportProgress(final ReportCallback reportCallback, final int value, final long n, final long n2) {
        StatReporter.report(1130114, reportCallback, 0, new ReportParams()
                .put(decrypt_string.decrypt(new int[]{52342, 6, 4, 25, 17, 4, 19, 5, 5}), value).put(decrypt_string.decrypt(new int[]{1178, 252, 243, 244, 243, 233, 242, 255, 254}), n)
                .put(decrypt_string.decrypt(new int[]{29426, 134, 157, 134, 147, 158}), n2));
    }
    
    public static void reportDurationThree(final ReportCallback reportCallback, final long n) {
        TimeReporter.reportDurationThree(reportCallback, n);
    }
    
    public static void reportStart(final ReportCallback reportCallback) {
        StatReporter.report(1405003, reportCallback);
    }
    
    /**
     * The text is attached only when it is non-empty, so a null or "" value sends an empty
     * ReportParams while n is still passed as the int argument.
     */
    static void reportMessage(final ReportCallback reportCallback, final int n, final String s) {
        final ReportParams reportParams = new ReportParams();
        if (!TextUtils.isEmpty(s)) {
            reportParams.put(decrypt_string.decrypt(new int[]{1627, 54, 40, 60}), s);
        }
        StatReporter.report(1401001, reportCallback, n, reportParams);
    }
    
    /**
     * reportState0 to reportState3 share event code 1060031 and differ only in the fixed int
     * argument, 0 to 3, whereas reportStateWithValue uses code 1060032 with an int chosen by the
     * caller.
     */
    static void reportState1(final ReportCallback reportCallback) {
        StatReporter.report(1060031, reportCallback, 1);
    }
    
    static void reportEnd(final ReportCallback reportCallback) {
        StatReporter.report(1060033, reportCallback);
    }
    
    /**
     * Chooses between two event codes by b, and n is forwarded only on the false branch.
     */
    static void reportOrFail(final boolean b, final ReportCallback reportCallback, final int n) {
        if (b) {
            StatReporter.report(1060014, reportCallback);
        }
        else {
            StatReporter.report(1060013, reportCallback, n);
        }
    }
    
    /**
     * Builds one JSON entry per view holding its width, height and visible percentage, then sends
     * a single report. It returns false without reporting only when a view is both not shown and
     * has a zero or negative dimension. With an empty argument list it reports an empty array and
     * returns true.
     */
    public static boolean reportViewsShown(final ReportCallback reportCallback, final View... array) {
        final ReportParams reportParams = new ReportParams();
        try {
            final JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < array.length; ++i) {
                final View view = array[i];
                // A hidden view measuring 0x50 aborts the whole call, but a hidden view measuring
                // 100x50 is still measured and reported.
                if (!view.isShown() && (view.getWidth() <= 0 || view.getHeight() <= 0)) {
                    return false;
                }
                final JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{63235, 116}), view.getWidth());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{29075, 251}), view.getHeight());
                // The ratio is scaled to a percent and truncated by the int cast, so 0.756 becomes
                // 75.
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{29082, 251}), (int)(ViewUtil.getVisibleRatio(view) * 100.0f));
                jsonArray.put(i, jsonObject);
            }
            reportParams.put(decrypt_string.decrypt(new int[]{43331, 45, 53, 42}), jsonArray);
        }
        catch (final JSONException ex) {
            Logger2.logException(ex.getMessage(), ex);
        }
        StatReporter.report(1060021, reportCallback, null, null, reportParams);
        return true;
    }
    
    public static void reportDuration(final ReportCallback reportCallback, final long n) {
        TimeReporter.reportDuration(reportCallback, n);
    }
    
    static void reportState0(final ReportCallback reportCallback) {
        StatReporter.report(1060031, reportCallback, 0);
    }
    
    static void reportDurationAlt(final ReportCallback reportCallback, final long n) {
        TimeReporter.reportDurationAlt(reportCallback, n);
    }
    
    static void reportFlag(final ReportCallback reportCallback, final boolean b) {
        // The flag is encoded as 1 for true and 2 for false, so the int argument is never 0.
        StatReporter.report(1060029, reportCallback, b ? 1 : 2, 0, null);
    }
    
    static void reportDurationTwo(final ReportCallback reportCallback, final long n) {
        TimeReporter.reportDurationTwo(reportCallback, n);
    }
    
    static void reportState2(final ReportCallback reportCallback) {
        StatReporter.report(1060031, reportCallback, 2);
    }
    
    static void reportShow(final ReportCallback reportCallback) {
        StatReporter.report(1401000, reportCallback);
    }
    
    static void reportStateWithValue(final ReportCallback reportCallback, final int n) {
        StatReporter.report(1060032, reportCallback, n);
    }
    
    static void reportState3(final ReportCallback reportCallback) {
        StatReporter.report(1060031, reportCallback, 3);
    }
}
