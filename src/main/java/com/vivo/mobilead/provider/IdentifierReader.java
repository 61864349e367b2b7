package com.vivo.mobilead.provider;

import android.content.Context;

/**
 * Reads the device identifiers that the system's identifier provider serves. Null when the device
 * doesn't serve them (StatsManager isn't authorized) or no value is there.
 */
public final class IdentifierReader {
    private IdentifierReader() {
    }

    public static String getOaid(Context context) {
        StatsManager manager = StatsManager.getInstanceIfAuthorized(context);
        return manager == null ? null : manager.getFirstToken();
    }

    public static String getVaid(Context context) {
        StatsManager manager = StatsManager.getInstanceIfAuthorized(context);
        return manager == null ? null : manager.getSecondToken();
    }

    public static String getSupportState(Context context) {
        StatsManager manager = StatsManager.getInstanceIfAuthorized(context);
        return manager == null ? null : manager.getFourthToken();
    }
}
