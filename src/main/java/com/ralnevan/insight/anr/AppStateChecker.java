package com.ralnevan.insight.anr;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.crash.JavaCrashHandler;
import com.ralnevan.insight.util.MemoryInfoCollector;

/**
 * Foreground state for ANR reports.
 */
public class AppStateChecker {

    public static boolean isBackground() {
        return !MemoryInfoCollector.isAppForeground(ApmCore.getContext());
    }

    /**
     * Polling for the system's ANR state stops once a Java crash is being handled: the process is
     * going away.
     */
    public static boolean shouldStopWaiting() {
        return JavaCrashHandler.isHandlingCrash();
    }
}
