package com.efs.sdk.base.core.stats;

import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's stats about itself: request results are counted here, flow-limit hits are sent as
 * events through sender (when there is one and stats are on).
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
        StatEvent event = new StatEvent("efs_stat", "flow_limit", info.name);
        event.put("key", key);
        event.put("cver", configVersion);
        send(event);
    }

    public void reportConfigLimit(int configVersion) {
        StatEvent event = new StatEvent("efs_stat", "flow_limit_all", info.name);
        event.put("cver", configVersion);
        send(event);
    }

    private void send(StatEvent event) {
        if (sender != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
            sender.send(event);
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
