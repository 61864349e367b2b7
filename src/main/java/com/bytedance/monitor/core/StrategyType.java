package com.bytedance.monitor.core;

/** The kinds of event the monitor reports. */
public enum StrategyType {
    LOG;

    public String getName() {
        return name();
    }
}
