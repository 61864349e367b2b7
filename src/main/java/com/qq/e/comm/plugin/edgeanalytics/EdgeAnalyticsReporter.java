package com.qq.e.comm.plugin.edgeanalytics;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/** Reports an ad event (type) of a record to edge analytics. */
public class EdgeAnalyticsReporter {

    private EdgeAnalyticsReporter() {
    }

    public static void report(int type, AdRecord record) {
        if (record == null) {
            return;
        }
        EdgeAnalyticsManager.getInstance().tryReport(EdgeEventFactory.createEventFromAdData(record, record.getRawJson(), type));
    }
}
