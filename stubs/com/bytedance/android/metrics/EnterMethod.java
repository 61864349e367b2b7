// Stand-in for the live SDK's metrics library (com.bytedance.android.metrics), not part of the project:
// how a live room was entered.
package com.bytedance.android.metrics;

public enum EnterMethod {
    LIVE_CARD, LIVE_CELL, NO_VALUE;

    /** The name in lower case, as the metrics are logged. */
    public String lowerName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
