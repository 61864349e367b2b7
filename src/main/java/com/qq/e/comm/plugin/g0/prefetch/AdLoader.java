/*
 * Loads the ads for one position id and tells a LoadCallback the outcome. loadAds reports a start
 * code, fetches configuration asynchronously through ConfigLoader, pulls the ad array out with
 * CacheConfigUtil, filters it against the request params, and delivers the surviving ads or a
 * LoadError. Each outcome is then reported through ReportHelper.reportSuccess with a result code:
 * 1 at start, 2 loaded, 3 no ad array, 4 all ads filtered out, 5 config error delivered, 6 config
 * error with no listener.
 */
package com.qq.e.comm.plugin.g0.prefetch;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adreport.AdEventReporter;
import com.qq.e.comm.plugin.adreport.ConfigLoader;
import com.qq.e.comm.plugin.adreport.ReportContext;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.error.LoadError;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.RequestParams;
import com.qq.ads.comm.plugin.util.CacheConfigUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class AdLoader {

    static {
        String tag = AdPrefetcher.TAG;
    }

    private final String posId;

    public AdLoader(String posId) {
        this.posId = posId;
    }

    public void loadAds(final AdRequestConfig config, ReportContext context,
                        final RequestParams params, final LoadCallback listener,
                        final ReportCallback descriptor) {
        final boolean posIdConfig = config.hasPosId();

        // Start time for the load latency sent with stat event 2301003 once ads are delivered.
        final long now = System.currentTimeMillis();
        ReportHelper.reportSuccess(config, context.getAdType(), 1);
        ConfigLoader.loadConfig(config, context, new ConfigLoader.ConfigListener() {
            @Override
            public void onSuccess(JSONObject configuration) {
                // result.first is the ad array; result.second is a Pair whose first element is the
                // Integer error code used when the array is missing or empty.
                Pair result =
                        CacheConfigUtil.getAdDataArray(configuration, posId,
                                descriptor, posIdConfig);
                JSONArray listData = (JSONArray) result.first;
                Pair errorInfo = (Pair) result.second;
                int resultCode;
                if (listData == null || listData.length() <= 0) {
                    // When the array is missing or empty, errorInfo and its first element must be
                    // non-null, or the cast and unboxing throw inside the callback.
                    int errorCode = (Integer) errorInfo.first;
                    listener.onAdsError(new LoadError(decrypt_string.decrypt(new int[]{40113, 193, 208, 195, 194, 212, 145, 212, 195, 195, 222,
                            195}), errorCode));
                    resultCode = 3;
                } else {
                    int size = listData.length();
                    AdEventReporter.reportAction(descriptor, size);
                    // Filtering can drop every ad, so an array with entries may still produce the
                    // error branch below.
                    List ads = CacheConfigUtil.filterAds(listData, params, null, config);
                    if (ads.isEmpty()) {
                        // Event 5014 carries the unfiltered array size, so the report shows how
                        // many ads were rejected.
                        AdEventReporter.sendEvent(5014, descriptor, size);
                        listener.onAdsError(new LoadError(decrypt_string.decrypt(new int[]{28503, 54, 51, 119, 49, 62, 59, 35, 50, 37, 50, 51}),
                                5014));
                        resultCode = 4;
                    } else {
                        // Copying into a CopyOnWriteArrayList lets the cache list be iterated
                        // while other code adds or removes ads.
                        listener.onAdsLoaded(new AdCacheList(new CopyOnWriteArrayList<>(ads)));
                        // Elapsed time since the start of loadAds plus the config's max height;
                        // for example, a start at 1000 and delivery at 1240 reports 240.
                        ReportParams2 params2 = new ReportParams2(2301003)
                                .setLong(System.currentTimeMillis() - now)
                                .setInt(config.getMaxHeight());
                        params2.setCallback(descriptor);
                        StatReporter.report(params2);
                        resultCode = 2;
                    }
                }
                // Every success path ends here exactly once, with 2, 3 or 4 depending on which
                // branch ran.
                ReportHelper.reportSuccess(config, context.getAdType(), resultCode);
            }

            @Override
            public void onError(LoadError errorCode) {
                int resultCode;
                // Only this path tolerates a null listener; the result code records whether the
                // error reached anyone.
                if (listener != null) {
                    listener.onAdsError(errorCode);
                    resultCode = 5;
                } else {
                    resultCode = 6;
                }
                ReportHelper.reportSuccess(config, context.getAdType(), resultCode);
            }
        });
    }

    /**
     * Receives exactly one of the two calls per completed loadAds.
     */
    interface LoadCallback {

        void onAdsLoaded(AdCacheList ads);

        void onAdsError(LoadError errorCode);
    }
}
