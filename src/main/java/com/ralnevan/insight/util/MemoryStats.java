package com.ralnevan.insight.util;

import android.app.ActivityManager;
import android.os.Debug;

/**
 * Memory figures not read straight off the info objects.
 */
public class MemoryStats {

    /**
     * Clean private pages: the memory the system can take back without writing it out.
     */
    public static int getPurgeable(Debug.MemoryInfo info) {
        return info.getTotalPrivateClean();
    }

    public static int getTotalSwappablePss(Debug.MemoryInfo info) {
        return info.getTotalSwappablePss();
    }

    /**
     * Not public before API 29's memory stats; 0 when it cannot be read.
     */
    public static int getTotalSwappedOut(Debug.MemoryInfo info) {
        try {
            String swap = info.getMemoryStat("summary.total-swap");
            return swap == null ? 0 : Integer.parseInt(swap);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getTotalMem(ActivityManager.MemoryInfo info) {
        return info.totalMem;
    }
}
