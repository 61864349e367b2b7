/*
 * Sends ad report requests and records their outcome. The static entry points are carried out
 * through gdtadv by index. ReportCallback receives the HTTP result: it measures elapsed
 * milliseconds and sends a statistics map through HttpClient.send. It then notifies an optional
 * ReportListener. On success, when the record has a non-empty ad id, it also sends a GET request
 * built from that id.
 */
package com.qq.e.comm.plugin.adreport;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache5.PageViewBuilder;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.network.HttpCallback;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.e.comm.plugin.request.RequestParams;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.ads.comm.plugin.util.HttpRequestHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import yaq.gdtadv;

// Most method bodies are dispatched by index to the gdtadv runtime.
public class ReportClient {

    @Deprecated
    private static final Pattern urlPattern = Pattern.compile(decrypt_string.decrypt(new int[]{16907, 85, 99, 127, 127, 123, 87, 49, 36, 36, 125, 87, 37, 108, 111, 127, 87, 37, 122, 122, 87, 37, 104, 100, 102, 36, 108, 111, 127, 84, 120, 127, 106, 127, 120, 87, 37, 109, 104, 108, 87, 52, 125, 98, 110, 124, 98, 111, 54, 35, 80, 85, 45, 86, 33, 34, 37, 33}));
    private static final Pattern domainPattern = Pattern.compile(decrypt_string.decrypt(new int[]{5477, 75, 79, 62, 90, 67, 56, 19, 12, 0, 18, 12, 1, 88, 77, 62, 59, 67, 56, 79, 76, 75, 79}));
    /**
     * Static set of strings shared by every caller of this class for the life of the process.
     */
    private static final Set<String> sentUrls = new HashSet<>();

    private static String getToken() {
        return (String) gdtadv.getobjresult(544, 1);
    }

    private static String getTokenFor(String posId) {
        return (String) gdtadv.getobjresult(545, 1, posId);
    }

    public static void sendReport(int adType, int videoType, int creativeType, int templateType, int renderType, int landingPageType, AdRecord adRecord, ReportListener listener) {
        gdtadv.getVresult(546, 1, adType, videoType, creativeType, templateType, renderType, landingPageType, adRecord, listener);
    }

    private static void logEvent(AdRecord adRecord, ReportEvent event) {
        gdtadv.getVresult(547, 1, adRecord, event);
    }

    private static void notifyResult(HttpRequest2 request, AdRecord adRecord) {
        gdtadv.getVresult(548, 1, request, adRecord);
    }

    public static void report(String posId, AdRecord adRecord, String url, int timeout, ReportListener listener) {
        gdtadv.getVresult(549, 1, posId, adRecord, url, timeout, listener);
    }

    private static void reportWithKey(String posId, String key, AdRecord adRecord, String url, int timeout, ReportListener listener) {
        gdtadv.getVresult(550, 1, posId, key, adRecord, url, timeout, listener);
    }

    @Deprecated
    private static void reportBatch(String posId, List<String> urls, AdRecord adRecord, ReportListener listener) {
        gdtadv.getVresult(551, 1, posId, urls, adRecord, listener);
    }

    private static boolean isReportable(AdRecord adRecord) {
        return gdtadv.getZresult(552, 1, adRecord);
    }

    public interface ReportListener {
        void onSuccess();

        void onFailure(int statusCode, Exception e);
    }

    /**
     * Handles the result of one report request covering the given URL list and reports it through
     * sendStats. The listener may be null; every callback checks for that.
     */
    private static class ReportCallback implements HttpCallback {
        private final List<String> urls;
        private final String traceId;
        private final AdRecord record;
        private final RequestParams params;
        private final long startTime;
        private final ReportListener listener;

        /**
         * The record must be non-null. Its trace id and the current network type are captured
         * here, so the statistics reflect the network state when the request began rather than
         * when it finished.
         */
        ReportCallback(List<String> urls, AdRecord adRecord, long startTime, ReportListener listener) {
            this.urls = urls;
            this.traceId = adRecord.getTraceId();
            this.record = adRecord;
            this.params = new RequestParams(adRecord.getPosId(), adRecord.getAdLoader(), PluginManager.getInstance().getNetworkHelper().getNetworkType());
            this.startTime = startTime;
            this.listener = listener;
        }

        /**
         * Builds a five-entry map from a constant 0, the cost, the status, the result text and a
         * 1/0 flag. The flag comes from PageViewBuilder.isAvailable() at the moment of sending.
         * The map goes to HttpClient.send with null as the final argument.
         */
        private void sendStats(List<String> list, String traceId, String result, RequestParams requestParams, int costTime, int statusCode) {
            Map<String, Object> map = new HashMap<>();
            Integer zero = 0;
            map.put(decrypt_string.decrypt(new int[]{38864, 163, 160, 177, 189}), zero);
            Integer cost = Integer.valueOf(costTime);
            map.put(decrypt_string.decrypt(new int[]{25340, 136, 149, 145, 153, 159, 147, 143, 136}), cost);
            Integer code = Integer.valueOf(statusCode);
            map.put(decrypt_string.decrypt(new int[]{31843, 11, 23, 23, 19, 16, 23, 2, 23, 22, 16}), code);
            map.put(decrypt_string.decrypt(new int[]{23094, 91, 69, 81}), result);
            Integer flag = Integer.valueOf(PageViewBuilder.isAvailable() ? 1 : 0);
            String key = decrypt_string.decrypt(new int[]{27194, 78, 88, 73});
            map.put(key, flag);
            HttpClient.send(list, traceId, requestParams, map, null);
        }

        @Override
        public void onResponse(HttpRequest2 request, HttpResponse2 response) {
            // A null response is treated as status 0, which always takes the failure path.
            int statusCode = response == null ? 0 : response.getStatusCode();
            // 200 and 204 both count as success; for example, 201 is reported as a failure.
            if (statusCode == 200 || statusCode == 204) {
                List<String> list = this.urls;
                String str = this.traceId;
                RequestParams requestParams = this.params;
                // A long difference cast to int: it stays correct up to about 2,147,483,647 ms,
                // roughly 24.8 days.
                int currentTimeMillis = (int) (System.currentTimeMillis() - this.startTime);
                sendStats(list, str, decrypt_string.decrypt(new int[]{47297}), requestParams, currentTimeMillis, statusCode);
                ReportListener reportListener = this.listener;
                if (reportListener != null) {
                    reportListener.onSuccess();
                }
                // Both branches return, so the GET to the ad id is the only extra work after
                // success and is skipped when the id is null or empty.
                if (!TextUtils.isEmpty(this.record.getAdId())) {
                    HttpRequestHelper.sendGetRequest(this.record.getAdId());
                    return;
                }
                return;
            }
            List<String> failedUrls = this.urls;
            String failedTraceId = this.traceId;
            RequestParams failedParams = this.params;
            int failedCost = (int) (System.currentTimeMillis() - this.startTime);
            sendStats(failedUrls, failedTraceId, decrypt_string.decrypt(new int[]{55316, 92, 96, 96, 100, 71, 96, 117, 96, 97, 103, 52, 113, 102, 102, 123, 102}), failedParams, failedCost, statusCode);
            ReportListener failedListener = this.listener;
            if (failedListener != null) {
                // A non-success status has no exception, so null is passed along with the status.
                failedListener.onFailure(statusCode, null);
            }
        }

        @Override
        public void handleError(HttpRequest2 request, Exception e) {
            // The statistics record -1 as the status, which separates transport errors from HTTP
            // failures, while the listener receives 0. e must be non-null because its message is
            // read, and that message may be null.
            sendStats(this.urls, this.traceId, e.getMessage(), this.params, (int) (System.currentTimeMillis() - this.startTime), -1);
            ReportListener reportListener = this.listener;
            if (reportListener != null) {
                reportListener.onFailure(0, e);
            }
        }
    }
}
