// Stand-in for the live SDK's metrics library (com.bytedance.android.metrics), not part of the project:
// the ad placement a live room was entered from.
package com.bytedance.android.metrics;

public enum EnterFromMerge {
    AD_UNION_EXCITATION, AD_UNION_INSERT, AD_UNION_FEED, AD_UNION_DRAW, NO_VALUE;

    /** The name in lower case, as the metrics are logged. */
    public String lowerName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
