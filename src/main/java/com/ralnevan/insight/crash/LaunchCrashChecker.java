package com.ralnevan.insight.crash;

import com.ralnevan.insight.ApmCore;

/**
 * A crash within the first 10 s after init counts as a launch crash.
 */
public class LaunchCrashChecker {
    private static final long LAUNCH_WINDOW_MS = 10000L;

    public static boolean isLaunchCrash(long time) {
        return time - ApmCore.getInitTime() <= LAUNCH_WINDOW_MS;
    }
}
