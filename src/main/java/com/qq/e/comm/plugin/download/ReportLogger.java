package com.qq.e.comm.plugin.download;

import android.os.SystemClock;

import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;

/**
 * Reports the steps of a template render: each event carries the time since the render began and
 * the render count setting in force then.
 */
public class ReportLogger {

    public static class Report {
        public int count;
        final long start = SystemClock.elapsedRealtime();
    }

    public static Report newReport() {
        return new Report();
    }

    public static void reportEvent(int eventId, Report report, ReportCallback callback) {
        int elapsed = (int) (SystemClock.elapsedRealtime() - report.start);
        StatReporter.report(eventId, callback, elapsed, report.count, null);
    }
}
