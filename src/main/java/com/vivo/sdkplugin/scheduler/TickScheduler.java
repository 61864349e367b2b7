package com.vivo.sdkplugin.scheduler;

import java.util.HashMap;
import java.util.Map;

/**
 * Named periodic checks, each on its own TickThread. Scheduling a name again replaces its running
 * schedule; cancel stops it.
 */
public class TickScheduler {
    private static final TickScheduler INSTANCE = new TickScheduler();
    private final Map<String, TickThread> threads = new HashMap<>();

    public static TickScheduler getInstance() {
        return INSTANCE;
    }

    /** maxTicks below 1 ticks until cancelled. */
    public synchronized void schedule(String name, long intervalMillis, int maxTicks, Checker checker) {
        cancel(name);
        TickThread thread = new TickThread(name, intervalMillis, maxTicks, checker);
        threads.put(name, thread);
        thread.start();
    }

    public synchronized void cancel(String name) {
        TickThread thread = threads.remove(name);
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
