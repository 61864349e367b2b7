/*
 * Checks connectivity and logs and returns when offline. Otherwise it logs the current ad
 * descriptor's description and calls ReportCache.handleCacheCheck only for the Wi-Fi and 4G
 * descriptors.
 */
package com.qq.e.comm.plugin.report.cache;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;

final class CacheCheckTask implements Runnable {
    @Override
    public void run() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.logMessage(
                ReportCache.getTag(),
                decrypt_string.decrypt(new int[]{18992, 115670, 72161, 121853, 115173,
                        111932, 77776, 79201, 79084}));
            return;
        }
        // The descriptor is looked up once and used both for the log line and for the network test
        // below.
        AdDescriptor descriptor = PluginManager.getInstance().getNetworkHelper().getAdDescriptor();
        Logger2.logFormat(ReportCache.getTag(),
            decrypt_string.decrypt(new int[]{1670, 102240, 87383, 104267, 101715,
                    129418, 96727, 96346, 84156, 188, 166, 163, 245}),
            descriptor.getDescription());
        // The cache check runs only for a Wi-Fi or 4G network; any other value
        // only gets logged.
        if (descriptor == AdDescriptor.WIFI || descriptor == AdDescriptor.NET_4G) {
            ReportCache.handleCacheCheck();
        }
    }
}
