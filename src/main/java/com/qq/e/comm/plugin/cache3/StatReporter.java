package com.qq.e.comm.plugin.cache3;

import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.loader.PluginManager;

/**
 * Entry of the SDK's own stats: an event id with the ad's report context, up to two values and
 * free-form params becomes a ReportEvent; events and ready-made payloads are filtered, stored and
 * sent in batches by the ReportScheduler started in init.
 */
public class StatReporter {

    private static volatile ReportScheduler scheduler;

    private StatReporter() {
    }

    /**
     * Starts the scheduler once, on the plugin's application context.
     */
    public static void init() {
        if (scheduler == null) {
            synchronized (StatReporter.class) {
                if (scheduler == null) {
                    scheduler = new ReportScheduler(PluginManager.getInstance().getAppContext());
                }
            }
        }
    }

    public static void report(int eventId, ReportCallback callback) {
        report(eventId, callback, null, null, null);
    }

    public static void report(int eventId, ReportCallback callback, Integer value) {
        report(eventId, callback, value, null, null);
    }

    public static void report(int eventId, ReportCallback callback, Integer value, ReportParams params) {
        report(eventId, callback, value, null, params);
    }

    /**
     * A null value or params is left out of the event.
     */
    public static void report(int eventId, ReportCallback callback, Integer value, Integer value2,
            ReportParams params) {
        ReportEvent event = new ReportEvent(eventId);
        event.setCallback(callback);
        if (value != null) {
            event.setPrimaryId(value);
        }
        if (value2 != null) {
            event.setSecondaryId(value2);
        }
        if (params != null) {
            event.setParams(params);
        }
        report(event);
    }

    /**
     * Events whose id the settings refuse are dropped (an event made from a ready payload has no
     * id of its own and passes); the others get the filter hashes and go to the event queue,
     * payloads to the payload queue. Nothing is kept before init.
     */
    public static void report(BaseParams params) {
        ReportScheduler s = scheduler;
        if (params == null || s == null) {
            return;
        }
        try {
            if (params instanceof ReportEvent) {
                if (params.getId() != 0 && !SdkSettings.isAllowedId(params.getId())) {
                    return;
                }
                FilterManager.appendIds(params);
                s.addEvent(ItemBatcher.obtainItem((ReportEvent) params));
            } else if (params instanceof ReportParams2) {
                s.addPayload(PayloadBatcher.obtainPayload((ReportParams2) params));
            }
        } catch (Throwable e) {
            Logger2.logException("stat report", e);
        }
    }
}
