/*
 * Builds three kinds of statistics events and sends them through StatReporter. Each method creates
 * a ReportParams2 with a fixed event id, sets the time as a long and, for page and click events,
 * an int code. It then attaches the caller's callback and adds key-value parameters holding the
 * extra string before calling StatReporter.report. Only the page event also adds the id of the
 * network helper's current ad descriptor.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;

public class ReportHelper2 {
    public static void reportPageEvent(long time, int code, String extra, ReportCallback reportCallback) {
        ReportParams2 descriptor = new ReportParams2(2020001).setLong(time).setInt(code);
        descriptor.setCallback(reportCallback);
        // The id is read at call time from PluginManager's network helper, so that helper must
        // already hold an ad descriptor.
        descriptor.setParams(new ReportParams().put(decrypt_string.decrypt(new int[]{8098, 204, 214}), Integer.valueOf(PluginManager.getInstance().getNetworkHelper().getAdDescriptor().getId())).put(decrypt_string.decrypt(new int[]{1566, 104, 107}), extra));
        StatReporter.report(descriptor);
    }

    public static void reportStatusEvent(long time, String extra, ReportCallback reportCallback, int status) {
        ReportParams2 descriptor = new ReportParams2(2020009).setLong(time);
        descriptor.setCallback(reportCallback);
        // The status goes into a parameter entry instead of setInt, so this event carries no int
        // code.
        descriptor.setParams(new ReportParams().put(decrypt_string.decrypt(new int[]{60990, 72, 75}), extra).put(decrypt_string.decrypt(new int[]{48233, 31, 12, 27}), Integer.valueOf(status)));
        StatReporter.report(descriptor);
    }

    public static void reportClickEvent(long time, int code, String extra, ReportCallback reportCallback) {
        ReportParams2 descriptor = new ReportParams2(2020002).setLong(time).setInt(code);
        descriptor.setCallback(reportCallback);
        // Click events carry only the extra entry and no descriptor id, unlike page events.
        descriptor.setParams(new ReportParams().put(decrypt_string.decrypt(new int[]{2297, 143, 140}), extra));
        StatReporter.report(descriptor);
    }
}
