package com.ralnevan.insight.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Test switches of the SDK, a bit mask: each bit makes one step fail or skip on purpose (step
 * files, chaining, file writes), so that the fallback paths can be exercised. All clear by
 * default.
 */
public final class CrashFlags {
    private static volatile int flags;

    public static boolean isSet(int flag) {
        return (flags & flag) != 0;
    }

    /**
     * The bit that skips the step file of a collection step: bits 20 to 25 for steps 0 to 5, above
     * the other switches.
     */
    public static int toFlag(int step) {
        return 1 << (20 + step);
    }

    /**
     * Reports which test switches were on, so such reports can be told apart.
     */
    public static void apply(JSONObject json) {
        if (flags == 0) {
            return;
        }
        try {
            json.put("npth_test_flags", flags);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Sum of the usage figures of one process.
     */
    public static float aggregate(HashMap<String, Float> values) {
        float sum = 0;
        for (Float value : values.values()) {
            sum += value;
        }
        return sum;
    }
}
