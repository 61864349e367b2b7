package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * Per-ad settings of a landing page (BaseLandingPage). Only BaseLandingPage names this class, and the
 * setting's source is not in the project: there is none, so a loaded page never counts as still fresh.
 */
public class LandingPageConfig {

    private LandingPageConfig() {
    }

    /** How long (ms) a loaded page may stay unused before it counts as expired. */
    public static int getMaxIdleMillis(AdRecord adRecord) {
        return 0;
    }
}
