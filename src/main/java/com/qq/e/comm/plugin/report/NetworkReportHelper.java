/*
 * Reports a numeric network state for an ad through StatReporter. The state is worked out from the
 * AdRecord's cache flag and CacheConfigUtil checks. The caller's callback is wrapped in a private
 * builder that sets one fixed key to 3.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.CacheConfigUtil;

public class NetworkReportHelper {

    /**
     * Sets its one key in the constructor and has no setters, so each instance carries just that
     * field on top of the delegate.
     */
    private static class NetworkStateReportBuilder extends ReportCallback {

        public NetworkStateReportBuilder(ReportCallback delegate) {
            super(delegate);
            put(decrypt_string.decrypt(new int[]{29099,220,211,244,216,207,192,244,198,206,223,195,196,207}), Integer.valueOf(3));
        }
    }

    /**
     * A null adRecord reports nothing. The state is 0 for a kept (preloaded) ad or with no config.
     * Full config (2) takes precedence over basic config (1).
     */
    public static void reportNetworkState(int url, ReportCallback callback, AdRecord adRecord) {
        if (adRecord != null) {
            int networkState = 0;
            if (!adRecord.isCachedAd()) {
                if (CacheConfigUtil.hasFullConfig(adRecord)) {
                    networkState = 2;
                } else if (CacheConfigUtil.hasBasicConfig(adRecord)) {
                    networkState = 1;
                }
            }
            NetworkStateReportBuilder builder = new NetworkStateReportBuilder(callback);

            // The state goes to StatReporter as a boxed Integer argument with null extra params.
            // For example, an uncached ad with only basic config sends 1.
            StatReporter.report(url, builder, Integer.valueOf(networkState), null);
        }
    }
}
