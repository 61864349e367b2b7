package com.bytedance.monitor.core.thread;

/** The monitor threads' settings. */
public class Config {
    private static volatile long level;

    /** How closely the monitor's looper watches (higher: more often). */
    public static void setLevel(long value) {
        level = value;
    }
}
