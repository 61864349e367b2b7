/*
 * Records milliseconds elapsed since the last reset under string tags and reports each new
 * measurement to StatReporter with the given task id and callback. A tag is recorded at most once
 * per reset. Nothing is recorded until reset has set startTime.
 */
package com.qq.e.comm.plugin.diagnostics;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.LinkedHashMap;
import java.util.Map;

public class PerfTimer {
    private static final String TAG = "k";

    /**
     * LinkedHashMap keeps tags in the order they were first recorded.
     */
    private final Map<String, Long> timings = new LinkedHashMap<String, Long>();

    private long startTime;

    /**
     * The id argument is not stored; startTime stays 0 until reset, so every timer call returns
     * early before then.
     */
    PerfTimer(int id) {
    }

    public void reset() {
        timings.clear();
        startTime = System.currentTimeMillis();
    }

    /**
     * Behaves exactly like stopTimer: it measures from the last reset and does not start a
     * separate clock.
     */
    public void startTimer(String tag, int statTaskId, ReportCallback callback) {
        stopTimer(tag, statTaskId, callback);
    }

    public void stopTimer(String tag, int statTaskId, ReportCallback callback) {
        // A repeated tag is logged and ignored. Example: reset at 1000 ms and stopTimer("a") at
        // 1250 ms stores 250; a later "a" changes nothing.
        if (timings.containsKey(tag)) {
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{22651, 9, 30, 24, 20, 31, 18, 21, 28, 47, 18, 22, 30, 47, 26, 28, 87, 91, 94, 8, 91, 19, 26, 8, 91, 9, 30, 24, 20, 9, 31, 30, 31}), tag);
            return;
        }
        if (startTime <= 0) {
            return;
        }
        long duration = System.currentTimeMillis() - startTime;
        timings.put(tag, duration);
        ReportParams2 params = new ReportParams2(statTaskId);
        params.setLong(duration).setCallback(callback);
        StatReporter.report(params);
    }
}
