package com.qq.e.comm.plugin.scheduler.job;

import com.qq.ads.comm.plugin.util.CacheCleaner;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.comm.plugin.dfa.ApkUtil;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The plugin's background jobs: runDaily keeps its storage in bounds (the file caches trimmed to
 * their limit, installed and stale APK tasks settled). SdkInitializer runs it with its daily
 * tasks; init also schedules it every day for a process that lives longer than that.
 */
public class JobScheduler {

    private static final long ONE_DAY_MS = TimeUnit.DAYS.toMillis(1);
    private static final AtomicBoolean scheduled = new AtomicBoolean(false);

    private JobScheduler() {
    }

    public static void init() {
        if (!scheduled.compareAndSet(false, true)) {
            return;
        }
        ThreadPools.sharedScheduledExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runDaily();
            }
        }, ONE_DAY_MS, ONE_DAY_MS, TimeUnit.MILLISECONDS);
    }

    public static void runDaily() {
        new CacheCleaner().trimCache();
        ApkUtil.runMaintenance();
    }
}
