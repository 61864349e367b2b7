/*
 * Receives the result of one config HTTP request and turns it into listener callbacks, event
 * reports and log entries. On status 200 it reads and parses the body as JSON and pushes it into
 * ConfigManager. It then builds the listener result and caches the JSON. Other statuses and
 * transport errors become LoadErrors. The isRetry and sendTime atomics are shared with the code
 * that created this handler and are read only when a callback fires. Both callbacks end with
 * ConfigLoader.finishLoad.
 */
package com.qq.e.comm.plugin.adreport;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.error.LoadError;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.network.NetworkErrorHandler;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.e.comm.plugin.report.cache.ReportCache;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.config5.ConfigManager;
import com.qq.ads.comm.plugin.util.CacheConfigUtil;
import com.qq.ads.comm.plugin.util.FileCrc;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.UrlOpener;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigResponseHandler extends NetworkErrorHandler {
    final ReportContext context;
    final AdRequestConfig config;
    final AtomicBoolean isRetry;
    final int requestIndex;
    final AtomicLong sendTime;
    final ConfigLoader.ConfigListener listener;
    final long startTime;

    /**
     * The atomics are stored by reference, so values the creator sets after construction are the
     * ones reported.
     */
    ConfigResponseHandler(ReportContext reportContext, AdRequestConfig adRequestConfig, AtomicBoolean atomicBoolean, int i, AtomicLong atomicLong, ConfigLoader.ConfigListener configListener, long j) {
        this.context = reportContext;
        this.config = adRequestConfig;
        this.isRetry = atomicBoolean;
        this.requestIndex = i;
        this.sendTime = atomicLong;
        this.listener = configListener;
        this.startTime = j;
    }

    @Override
    public void onRequestError(HttpRequest2 httpRequest2, int errorCode, Exception e) {
        System.currentTimeMillis();
        // The listener hears of the failure before the exposure event is reported and before the
        // exception is logged.
        this.listener.onError(new LoadError(e, errorCode));
        AdEventReporter.reportAdExposure(this.context, this.config, errorCode, this.isRetry.get(), this.requestIndex);
        String message = decrypt_string.decrypt(new int[]{52186, 249, 182, 181, 187, 190, 155, 158, 136, 191, 169, 249});
        Logger2.logException(message, e);
        // finishLoad runs only after the error has been reported and logged.
        ConfigLoader.finishLoad(this.config);
    }

    @Override
    public void onResponse(HttpRequest2 httpRequest2, HttpResponse2 response) {
        int statusCode = response.getStatusCode();
        String tag = decrypt_string.decrypt(new int[]{28252, 127, 48, 51, 61, 56, 29, 24, 14, 57, 47, 127});
        // Only exactly 200 counts as success: a 204 or any other 2xx takes the else branch and
        // yields error code 3001.
        if (statusCode == 200) {
            ConfigLoader.prepare();
            AdEventReporter.reportAdResult(this.context, this.config, this.isRetry.get(), this.requestIndex);
            // Starts as null so the JSONException handler can still pass it to reportErrorMessage
            // and FileCrc.calculate.
            String body = null;
            try {
                body = response.getBodyAsString();
                Logger2.logMessage(tag, body);
                ConfigLoader.reportTiming(this.context, this.sendTime.get(), httpRequest2.isGzipRequired(), this.requestIndex);
                JSONObject json = new JSONObject(body);
                // ConfigManager is updated before the result is built, so a failure later in this
                // block still leaves the new config applied.
                ConfigManager.getInstance().updateConfig(json);
                String url = httpRequest2.getUrl();
                UrlOpener.openLink(this.config, json);
                JSONObject buildResult = ConfigLoader.buildResult(this.config, json, this.context, url);
                this.listener.onSuccess(buildResult);
                // markLoaded and cacheAdConfig run only if onSuccess returned normally. If
                // onSuccess throws, the Throwable handler sends a 3000 error and the config is not
                // cached.
                ConfigLoader.markLoaded();
                CacheConfigUtil.cacheAdConfig(json, PluginManager.getInstance().getAppContext());
            } catch (JSONException e) {
                AdEventReporter.reportErrorMessage(this.context, this.config, body);
                JSONObject errorJson = new JSONObject();
                // A failure to add the checksum is ignored, so the 5001 error may carry an empty
                // JSON object.
                try {
                    errorJson.putOpt(decrypt_string.decrypt(new int[]{44210, 215, 216}), FileCrc.calculate(body));
                } catch (JSONException unused) {
                }
                this.listener.onError(new LoadError(errorJson.toString(), e, 5001));
            } catch (Throwable th) {
                AdEventReporter.reportException(this.context, this.config, th);
                this.listener.onError(new LoadError(th, 3000));
            }
            // Runs after every outcome of the 200 branch, whether it succeeded or failed, but
            // never for other status codes.
            ReportCache.stop();
        } else {
            AdEventReporter.reportAdExposure(this.context, this.config, statusCode, this.isRetry.get(), this.requestIndex);
            GDTLogger.e(decrypt_string.decrypt(new int[]{3164, 94989, 94848, 86878, 86628, 127824, 20, 40, 40, 44, 98026, 93277, 95325, 105218, 110, 108, 108, 127824, 98026, 93277, 95325, 82534, 102}) + statusCode);
            // Every non-200 status is reported to the listener with code 3001; the status itself
            // appears only in the two log lines.
            this.listener.onError(new LoadError(decrypt_string.decrypt(new int[]{39589, 237, 209, 209, 213, 246, 209, 196, 209, 208, 214, 133, 192, 215, 215, 202, 215}), 3001));
            String message = decrypt_string.decrypt(new int[]{6424, 91721, 92100, 83482, 83744, 124436, 80, 108, 108, 104, 93102, 96537, 90393, 101958, 42, 40, 40, 124436, 93102, 96537, 90393, 87842, 34, 61, 107});
            Logger2.logFormat(tag, message, Integer.valueOf(statusCode));
        }
        ConfigLoader.finishLoad(this.config);
    }
}
