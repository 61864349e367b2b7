/*
 * Sends timing and event-id reports to StatReporter. computeReportId turns a small base into a
 * report id by adding 2303000 and logs both numbers; for example, base 999 gives 2303999.
 * reportWithDuration and reportDuration attach the milliseconds elapsed since start to that id,
 * and reportDuration always uses base 999.
 */
package com.qq.e.comm.plugin.config2;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

public class ReportHelper
{
    private static int computeReportId(int base)
    {
        int offset = 2303000;
        int reportId = base + offset;
        Logger2.logArgs(decrypt_string.decrypt(new int[]{2862, 73, 75, 64, 75, 92, 79, 90, 75, 14, 71, 74, 2, 14, 79,
                74, 64, 103, 74, 14, 11, 74, 2, 14, 92, 75, 93, 91, 66, 90, 20, 14, 11, 74}), new Object[]{base, reportId});
        return reportId;
    }

    public static void reportWithDuration(int base, long start, ReportCallback callback)
    {
        int reportId = computeReportId(base);
        ReportParams2 reportParams = new ReportParams2(reportId);
        reportParams.setCallback(callback);
        // start has to be a System.currentTimeMillis() reading for this difference to be a
        // duration. A start in the future produces a negative value.
        long duration = System.currentTimeMillis() - start;
        reportParams.setLong(duration);
        StatReporter.report(reportParams);
    }

    public static void reportEventId(int statData, String pair)
    {
        // Uses the fixed report id 1232001. pair becomes the callback id and statData is passed as
        // the last argument.
        StatReporter.report(1232001, new ReportCallback().setId(pair), statData);
    }

    public static void reportDuration(long start, ReportCallback callback)
    {
        int base = 999;
        int reportId = computeReportId(base);
        ReportParams2 reportParams = new ReportParams2(reportId);
        reportParams.setCallback(callback);
        long duration = System.currentTimeMillis() - start;
        reportParams.setLong(duration);
        StatReporter.report(reportParams);
    }
}
