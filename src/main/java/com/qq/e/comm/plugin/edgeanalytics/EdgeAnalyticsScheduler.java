package com.qq.e.comm.plugin.edgeanalytics;

import com.qq.ads.comm.plugin.util.ThreadPools;

import java.util.concurrent.TimeUnit;

/** Runs the periodic edge-analytics work (the general event) after start-up. */
public class EdgeAnalyticsScheduler {

    private EdgeAnalyticsScheduler() {
    }

    /** Reports the general event after delayMinutes minutes. */
    public static void schedule(int delayMinutes) {
        ThreadPools.sharedScheduledExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                EdgeAnalyticsManager.getInstance().tryReport(EdgeEventFactory.createEvent());
            }
        }, delayMinutes, TimeUnit.MINUTES);
    }
}
