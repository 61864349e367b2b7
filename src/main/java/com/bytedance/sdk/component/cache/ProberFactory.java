package com.bytedance.sdk.component.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one host guard and one config reporter per session id, created on first use.
 */
public class ProberFactory {
    private static final ProberFactory INSTANCE = new ProberFactory();

    private final Map<Integer, HostGuard> guards = new HashMap<>();
    private final Map<Integer, LocationReporter> reporters = new HashMap<>();

    public static ProberFactory getInstance() {
        return INSTANCE;
    }

    public synchronized HostGuard getGuard(int sessionId) {
        HostGuard guard = guards.get(sessionId);
        if (guard == null) {
            guard = new HostGuard(sessionId);
            guards.put(sessionId, guard);
        }
        return guard;
    }

    public synchronized LocationReporter getReporter(int sessionId, Context context) {
        LocationReporter reporter = reporters.get(sessionId);
        if (reporter == null) {
            reporter = new LocationReporter(context, sessionId);
            reporters.put(sessionId, reporter);
        }
        return reporter;
    }
}
