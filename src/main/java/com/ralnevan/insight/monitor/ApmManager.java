package com.ralnevan.insight.monitor;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.util.Logger2;

/**
 * Told of each crash as it is handled: keeps the last one for the host's monitor.
 */
public class ApmManager {
    private static final ApmManager instance = new ApmManager();
    private volatile String lastCrash;

    public static ApmManager getInstance() {
        return instance;
    }

    public void onCrash(CrashType type, long time, String dirName) {
        lastCrash = type.getName() + ' ' + time + ' ' + dirName;
        Logger2.logInfo(lastCrash);
    }
}
