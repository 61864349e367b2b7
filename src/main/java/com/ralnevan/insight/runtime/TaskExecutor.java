package com.ralnevan.insight.runtime;

/**
 * The SDK's two background threads: one for reports and uploads, one for the repeating
 * schedules (event flush, config requests).
 */
public final class TaskExecutor {
    private static Scheduler worker;
    private static Scheduler scheduler;

    public static synchronized Scheduler getInstance() {
        if (worker == null) {
            worker = new Scheduler("npth-worker");
            worker.start();
        }
        return worker;
    }

    public static synchronized Scheduler getScheduler() {
        if (scheduler == null) {
            scheduler = new Scheduler("npth-scheduler");
            scheduler.start();
        }
        return scheduler;
    }
}
