/*
 * Sends timing and outcome statistics for an ad interaction through StatReporter, passing the
 * AdContext's shared reportParams as each report's callback. reportDuration and reportInfo build
 * event objects field by field, while reportResult and reportOutcome pick a fixed event code from
 * their flag and forward an optional integer.
 */
package com.qq.e.comm.plugin.chain;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;

public class AdReporter {

    /**
     * A startTime of zero or less counts as unset, so nothing is sent. Otherwise the elapsed
     * milliseconds are reported: a start of 1000 and a current time of 1750 give 750.
     */
    static void reportDuration(final int eventType, final long startTime, final AdContext context) {
        if (startTime <= 0L) {
            return;
        }
        long now = System.currentTimeMillis();
        ReportParams2 rp = new ReportParams2(eventType);
        rp.setCallback(context.reportParams);
        rp.setLong(now - startTime);
        StatReporter.report(rp);
    }

    static void reportInfo(final AdContext context) {
        ReportEvent event = new ReportEvent(4000000);
        event.setCallback(context.reportParams);
        event.setTraceId(context.traceId);
        event.setDuration(context.duration);
        ReportParams extra = new ReportParams();
        extra.put(decrypt_string.decrypt(new int[]{ 63286, 95, 68 }), context.extraInt);
        event.setParams(extra);
        StatReporter.report(event);
    }

    /**
     * A null success sends event 4000001, true sends 4000002 carrying resultCode, and false sends
     * 4000003. resultCode is only included in the true case.
     */
    static void reportResult(final Boolean success, final int resultCode, final AdContext context) {
        int eventType;
        if (success == null) {
            eventType = 4000001;
        } else {
            if (success) {
                StatReporter.report(4000002, context.reportParams, resultCode);
                return;
            }
            eventType = 4000003;
        }
        StatReporter.report(eventType, context.reportParams);
    }

    /**
     * When subType is false, event 1101001 is always sent. Event 1101008, carrying the record's
     * sub type, follows only when the context holds a record that is both SDK-enabled and valid.
     */
    static void reportOutcome(final boolean subType, final int subCode, final AdContext context) {
        if (subType) {
            StatReporter.report(1101002, context.reportParams, subCode);
        } else {
            StatReporter.report(1101001, context.reportParams);
            AdRecord record = context.adRecord;
            if (record != null && record.isSdkEnabled() && record.isValid()) {
                StatReporter.report(1101008, context.reportParams, record.getAdSubType());
            }
        }
    }
}
