/*
 * Timed activity listener bound to a DeepLinkAction. It reports whether the app was in the
 * foreground once the timer expires, using event 9130007. The background path reports 4002013 with
 * the elapsed time when a start time is known.
 */
package com.qq.e.comm.plugin.chain;

import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ClickReportBuilder;
import yaq.gdtadv;

class DeepLinkCallback implements ActivityTracker.TimedListener {
    final DeepLinkAction action;

    DeepLinkCallback(final DeepLinkAction act) {
        action = act;
    }

    @Override
    public void onTimeout() {
        int state;
        // Foreground gives state 1. Background gives state 0 and first calls onBackground, so both
        // the background event and the timeout event are sent.
        if (DeviceStateUtil.isForegroundCompat(action.adContext.hostContext)) {
            state = 1;
        } else {
            state = 0;
            onBackground();
        }
        StatReporter.report(9130007, (ClickReportBuilder) gdtadv.getobjresult(163, 1, action), state, 1, null);
    }

    @Override
    public boolean onForeground() {
        return true;
    }

    @Override
    public boolean onBackground() {
        // Elapsed time is set only when the stored timestamp is positive. For example, a stored
        // 2000 and a current time of 2600 give 600.
        if (gdtadv.getJresult(166, 1, action) > 0L) {
            ((ClickReportBuilder) gdtadv.getobjresult(163, 1, action)).setElapsed(System.currentTimeMillis() - gdtadv.getJresult(166, 1, action));
        }
        StatReporter.report(4002013, (ClickReportBuilder) gdtadv.getobjresult(163, 1, action));
        return true;
    }
}
