package com.tencent.turingfd.sdk.ams.au;

import java.util.concurrent.ConcurrentHashMap;

// Durations in milliseconds of the collection steps of one request, by step id.
public class Timings {
    public static final ConcurrentHashMap<Integer, Long> values = new ConcurrentHashMap<>();

    public static void record(int id, long duration) {
        values.put(id, duration);
    }
}
