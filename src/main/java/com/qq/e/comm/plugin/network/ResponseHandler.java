/*
 * Handles the outcome of an ad report request by notifying the ReportListener, updating the
 * AdRecord, sending statistics events and logging. Status 200 and 204 count as success. Any other
 * status, including 0 for a null response, goes through ReportCache.reportNow and reportFailure.
 * onRequestError covers requests that ended in an exception. Both paths end with
 * EdgeAnalyticsReporter.report(4, record).
 */
package com.qq.e.comm.plugin.network;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adreport.ReportClient;
import com.qq.e.comm.plugin.report.cache.ReportCache;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsReporter;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.HttpRequestHelper;
import com.qq.ads.comm.plugin.util.Logger2;

import java.net.HttpURLConnection;

public class ResponseHandler extends NetworkErrorHandler {

    private final ReportClient.ReportListener listener;
    private final ReportCallback reportParams;
    private final AdRecord request;

    public ResponseHandler(ReportClient.ReportListener listener, AdRecord request) {
        this.listener = listener;
        // Built once from the record and reused by every success and failure event.
        this.reportParams = ReportCallback.create(request);
        this.request = request;
    }

    /**
     * Marks the record preloaded, then reports event 1402001.
     */
    private void reportSuccess() {
        request.markPreload();
        StatReporter.report(1402001, this.reportParams);
    }

    /**
     * Stores the status code on the record, then reports event 1402002 with the code. When an
     * exception is given, its message goes in under a fixed key, even if that message is null.
     */
    private void reportFailure(int code, Exception exception) {
        request.setScaleMode(code);
        ReportParams params = new ReportParams();
        if (exception != null) {
            String msg = exception.getMessage();
            params.put(
                    decrypt_string.decrypt(new int[]{57688, 53, 43, 63}),
                    msg);
        }
        StatReporter.report(1402002, this.reportParams, code, params);
    }

    @Override
    public void onRequestError(HttpRequest2 request, int statusCode, Exception exception) {
        ReportCache.reportNow(this.request, request.getUrl(), request.getExtras(), statusCode);
        reportFailure(statusCode, exception);
        if (listener != null) {
            listener.onFailure(statusCode, exception);
        }
        Logger2.logArgs(
                decrypt_string.decrypt(new int[]{58644, 55, 113, 108, 100, 123, 103, 97,
                        102, 113, 70, 113, 103, 55}), exception, new Object[0]);
        EdgeAnalyticsReporter.report(4, this.request);
    }

    @Override
    public void onResponse(HttpRequest2 request, HttpResponse2 response) {
        // A null response reads as status 0, so it takes the failure path and the default log
        // text.
        int statusCode = response == null ? 0 : response.getStatusCode();
        if (statusCode == HttpURLConnection.HTTP_OK ||
                statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            if (listener != null) {
                listener.onSuccess();
            }
            Logger2.logArgs(decrypt_string.decrypt(new int[]{38721, 127388, 116232, 128337,
                    116190}));
            // On success, a non-empty ad id triggers one extra GET through HttpRequestHelper.
            // ReportCache.stop is called only on this path.
            String adid = this.request.getAdId();
            if (!TextUtils.isEmpty(adid)) {
                HttpRequestHelper.sendGetRequest(adid);
            }
            ReportCache.stop();
            reportSuccess();
        } else {
            ReportCache.reportNow(this.request, request.getUrl(), request.getExtras(), statusCode);
            if (listener != null) {
                listener.onFailure(statusCode, null);
            }
            Logger2.logInfo(decrypt_string.decrypt(new int[]{44194,
                    117375, 130539, 128403, 74119}));
            reportFailure(statusCode, null);
        }
        String log = null;
        // Log text is fixed for 204 and for other codes. For 200 it is the body, or a fixed
        // fallback if reading the body throws.
        switch (statusCode) {
            case HttpURLConnection.HTTP_NO_CONTENT:
                log = decrypt_string.decrypt(new int[]{14075, 147, 143, 143, 139, 219, 152, 148,
                        159, 158, 219, 201, 203, 207, 215, 149, 148, 219, 152, 148, 149, 143, 158, 149,
                        143});
                break;
            case HttpURLConnection.HTTP_OK:
                try {
                    log = response.getBodyAsString();
                } catch (Exception e) {
                    Logger2.logArgs(e.toString());
                    log = decrypt_string.decrypt(new int[]{6418});
                }
                break;
            default:
                log = decrypt_string.decrypt(new int[]{18157, 159, 136, 158, 205, 208, 208,
                        205, 131, 152, 129, 129, 193, 131, 130, 205, 136, 159, 159, 130, 159, 160,
                        136, 158, 158, 140, 138, 136});
        }
        Logger2.logArgs(
                decrypt_string.decrypt(new int[]{30212, 39, 97, 124, 116, 107, 119, 113,
                        118, 97, 86, 97, 119, 39}), log, new Object[0]);
        EdgeAnalyticsReporter.report(4, this.request);
    }
}
