package com.qq.e.comm.plugin.scheduler.job;

/**
 * The plugin's background jobs, started at SDK init and once a day. Only SdkInitializer names
 * this class and the jobs it ran are not in the project, so both steps do nothing.
 */
public class JobScheduler {

    private JobScheduler() {
    }

    public static void init() {
    }

    public static void runDaily() {
    }
}
