/*
 * Reads an edge-analytics setting for one descriptor; an absent setting (-1) returns 3 and records
 * the fallback by setting the status field to -1.
 */
package com.qq.ads.comm.plugin.apkmanager;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig;

class EdgeStatusFetcher {
    private AdDescriptor edgeConfig;
    /**
     * Stays 1 until a fetch sees -1, after which it stays -1; nothing sets it back.
     */
    int status = 1;

    EdgeStatusFetcher(AdDescriptor edgeConfig) {
        this.edgeConfig = edgeConfig;
    }

    public int fetchEdgeStatus() {
        // Example: an absent setting yields -1, so the method returns 3 and status becomes -1. A
        // stored 2 is returned as 2 and leaves the field unchanged.
        int status = EdgeAnalyticsConfig.getSettingOrDefault(edgeConfig, -1);
        if (status == -1) {
            this.status = -1;
            status = 3;
        }
        Logger2.logArgs(decrypt_string.decrypt(new int[]{8760, 121, 72, 83, 24, 92, 87, 79, 86, 84, 87, 89, 92, 24, 76, 80, 74, 93, 89, 92, 123, 87, 77, 86, 76, 5}) + status);
        return status;
    }
}
