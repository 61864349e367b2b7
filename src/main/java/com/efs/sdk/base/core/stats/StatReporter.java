package com.efs.sdk.base.core.stats;

import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's stats about itself: request results are counted here, flow-limit hits are counted in
 * the usage-stat collector of sender (ControllerCenter, set by its set-up), which sends them when
 * the send loop flushes it.
 */
public final class StatReporter {
    public ControllerCenter sender;
    public final Info info = new Info();
    public final Counters counters = new Counters();

    private StatReporter() {
    }

    public void reportHttpResult(String httpCode, String bizCode, String url) {
        String key = httpCode + "/" + bizCode;
        AtomicInteger count = counters.results.get(key);
        if (count == null) {
            counters.results.putIfAbsent(key, new AtomicInteger());
            count = counters.results.get(key);
        }
        count.incrementAndGet();
    }

    public void reportKeyLimit(int configVersion, String key) {
        record("flow_limit", key + "/" + configVersion);
    }

    public void reportConfigLimit(int configVersion) {
        record("flow_limit_all", String.valueOf(configVersion));
    }

    private void record(String eventName, String eventParam) {
        ControllerCenter center = sender;
        if (center != null) {
            center.getWaStatCollector().record("efs_stat", eventName, eventParam);
        }
    }

    public static final class Info {
        /** The tag the SDK's stat logs carry. */
        public String name = "efs";
    }

    public static final class Counters {
        public final AtomicInteger successCount = new AtomicInteger();
        /** Requests per "httpCode/bizCode". */
        public final Map<String, AtomicInteger> results = new ConcurrentHashMap<>();
    }

    public static final class Holder {
        private static final StatReporter INSTANCE = new StatReporter();

        public static StatReporter getInstance() {
            return INSTANCE;
        }
    }
}
