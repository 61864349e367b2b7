package com.bytedance.sdk.openadsdk.core.sampling;

import java.util.Random;

/**
 * Random sampling of event reports.
 */
public class Sampler {
    private static final Random RANDOM = new Random();

    /**
     * True with the probability rate (0..1); force makes every call a hit.
     */
    public static boolean hit(float rate, boolean force) {
        return force || RANDOM.nextFloat() < rate;
    }
}
