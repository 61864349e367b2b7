/*
 * Maps ad status codes, download progress and timings to numeric statistics events. Each method
 * passes the caller's ReportCallback to StatReporter or TimeReporter. All members are static and
 * keep no state between calls.
 */
package com.qq.e.comm.plugin.adview;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.TimeReporter;

import java.util.HashMap;

public class AdEventReporter {
    static {
        new HashMap<>();
    }

    static void reportCode(int code, ReportCallback report) {
        // Code 200 maps straight to 1210014. Any other code first reports 1210015, then codes 202
        // to 206 add 1210016 to 1210020 in order; for example 204 reports 1210015 and then
        // 1210018.
        int eventId;
        if (code == 200) {
            eventId = 1210014;
        } else {
            StatReporter.report(1210015, report);
            switch (code) {
                case 202:
                    eventId = 1210016;
                    break;
                case 203:
                    eventId = 1210017;
                    break;
                case 204:
                    eventId = 1210018;
                    break;
                case 205:
                    eventId = 1210019;
                    break;
                case 206:
                    eventId = 1210020;
                    break;
                // Codes outside 200 and 202–206, such as 201 or 500, stop after the generic
                // 1210015 event.
                default:
                    return;
            }
        }

        StatReporter.report(eventId, report);
    }

    static void reportStart(ReportCallback report) {
        StatReporter.report(1401000, report);
    }

    public static void reportWithCount(ReportCallback report, int count) {
        StatReporter.report(1404000, report, count);
    }

    public static void reportIntPair(ReportCallback report, int current, int total) {
        StatReporter.report(1401006, report, current, total, null);
    }

    static void reportLongs(ReportCallback report, int downloaded, long total, long value) {
        // Event 1130113 sends the downloaded, total and value numbers as named ReportParams
        // entries, with the two positional arguments left null.
        StatReporter.report(1130113, report, null, null, (new ReportParams())
                .put(decrypt_string.decrypt(new int[]{18193, 97, 99, 126, 118, 99, 116, 98, 98}),
                        downloaded)
                .put(decrypt_string.decrypt(new int[]{60141, 139, 132, 131, 132,
                        158, 133, 136, 137}), total)
                .put(decrypt_string.decrypt(new int[]{53549, 89, 66, 89, 76, 65}),
                        value));
    }

    public static void reportTime(ReportCallback report, long interval) {
        // Timing helpers pass the interval or the begin and end values unchanged to TimeReporter.
        TimeReporter.reportTime(report, interval);
    }

    public static void reportRange(ReportCallback report, long begin, long end) {
        TimeReporter.reportTimeSpan(report, begin, end);
    }

    static void reportEnd(ReportCallback report) {
        StatReporter.report(1401002, report);
    }

    static void reportState(ReportCallback report, int code) {
        StatReporter.report(1401001, report, code);
    }

    static void reportAltLongs(ReportCallback report, int downloaded, long total, long value) {
        // Same shape as reportLongs, but reported under event 1130112.
        StatReporter.report(1130112, report, null, null, (new ReportParams())
                .put(decrypt_string.decrypt(new int[]{49356, 188, 190, 163, 171, 190, 169, 191, 191}),
                        downloaded)
                .put(decrypt_string.decrypt(new int[]{17045, 243, 252, 251, 252,
                        230, 253, 240, 241}), total)
                .put(decrypt_string.decrypt(new int[]{20790, 66, 89, 66, 87, 90}),
                        value));
    }

    static void reportElapsed(ReportCallback report, long interval) {
        TimeReporter.reportElapsed(report, interval);
    }

    static void reportFinish(ReportCallback report) {
        StatReporter.report(1210022, report);
    }

    public static void reportDuration(ReportCallback report, long interval) {
        TimeReporter.reportDuration(report, interval);
    }
}
