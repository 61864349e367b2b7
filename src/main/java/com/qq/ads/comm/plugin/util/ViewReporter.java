package com.qq.ads.comm.plugin.util;

import android.view.View;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.tracking.ViewEventReporter;

/**
 * Reports how much of an ad's view is visible (percent of its area) at exposure or some time after
 * a click. The event id is this project's own (a free id of the 1403xxx page family); the original
 * id is not known.
 */
public class ViewReporter {
    private static final int VIEW_REPORT = 1403040;
    private static final long DELAY_MS = 1000;

    public static void report(View view, AdRecord ad) {
        send(view, ad, null);
    }

    /**
     * Reports the view tracked under id (ViewTracker) a second after a click that opens url, with
     * the url as the click's info; nothing when no view is tracked under id.
     */
    public static void report(int id, AdRecord ad, String url) {
        View view = ViewEventReporter.getView(id);
        if (view != null) {
            scheduleDelayedReport(view, ad, url);
        }
    }

    /** Reports the view a second after a click, with the click's info. */
    public static void scheduleDelayedReport(final View view, final AdRecord ad, final String clickInfo) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                send(view, ad, clickInfo);
            }
        }, DELAY_MS);
    }

    private static void send(View view, AdRecord ad, String clickInfo) {
        ReportParams params = new ReportParams();
        if (clickInfo != null) {
            params.put("click_info", clickInfo);
        }
        StatReporter.report(VIEW_REPORT, ReportCallback.create(ad), Integer.valueOf(ViewUtil.checkVisible(view, 0, -1).second), params);
    }
}
