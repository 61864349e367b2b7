package com.bytedance.monitor.core;

import org.json.JSONObject;

/** Told after the monitor has reported an event of some type. */
public interface EventListener {
    void onEvent(StrategyType type, String time, JSONObject extra);
}
