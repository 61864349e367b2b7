package com.bytedance.sdk.component.utils;

import android.os.Environment;
import android.os.StatFs;

/** Reads file-system statistics. */
public final class SystemStatsUtils {
    private SystemStatsUtils() {
    }

    /** Bytes available to the app on the data partition (StatFs); -1 when it can't be read. */
    public static long readStat() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Throwable t) {
            return -1;
        }
    }
}
