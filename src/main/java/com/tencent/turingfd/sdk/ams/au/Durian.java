package com.tencent.turingfd.sdk.ams.au;

import java.util.HashMap;

public class Durian {

    // Puts the value and records how long it took since start under the timing id.
    public static void putTimed(HashMap<String, String> params, String key, String value, long start, int timingId) {
        params.put(key, value);
        Timings.record(timingId, System.currentTimeMillis() - start);
    }
}
