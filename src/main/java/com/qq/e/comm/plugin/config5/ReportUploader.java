/*
 * Sends a one-time configuration report over HTTP and records the outcome as a statistics event.
 * report() gathers its inputs from PluginManager and samples a start time, reportOnce lets only
 * the first caller on the shared instance send, and sendReport serialises the ReportBuilder output
 * and picks an endpoint. An anonymous NetworkErrorHandler classifies the reply, and every outcome
 * goes through reportResult, which calls ConfigManager.setActive(false) for any non-zero code. A
 * successful reply also hands its JSON to ConfigManager.updateConfig.
 */
package com.qq.e.comm.plugin.config5;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.device.NetworkState;
import com.qq.e.comm.plugin.loader.settings.AdSpaceInfo;
import com.qq.e.comm.plugin.network.NetworkErrorHandler;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.HttpConstants;
import com.qq.e.comm.plugin.http2.HttpBodyRequest;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader {
    /**
     * Read and written only under the lock on this in reportOnce; it changes from FALSE to TRUE
     * once and is never reset.
     */
    private volatile Boolean reported = Boolean.FALSE;
    private static final ReportUploader instance = new ReportUploader();
    /**
     * Both test-environment URLs are built once, during class initialisation, from ConfigManager's
     * position id, so ConfigManager must be usable before this class is first touched.
     */
    private static final String reportUrl = ConfigManager.getInstance().getPosId() + decrypt_string.decrypt(new int[]{14764,131,205,207,216,197,218,205,216,201});
    private static final String reportUrlAlt = ConfigManager.getInstance().getPosId() + decrypt_string.decrypt(new int[]{63537,30,93,80,68,95,82,89});

    public static ReportUploader getInstance() {return instance;}

    /**
     * Starts from the app-info object and attaches each builder's result under its own key. If any
     * step throws JSONException, the error is only logged and whatever was built up to that point
     * is serialised, so callers always get a JSON string.
     */
    private String buildReportJson(ConfigCache configCache, AdSpaceInfo adSpaceInfo, DeviceInfo deviceInfo, NetworkState networkState, long startTime) {
        JSONObject body = new JSONObject();

        try {
            body = ReportBuilder.buildAppInfo(configCache);
            body.put(decrypt_string.decrypt(new int[]{51184,131,153,151}), ReportBuilder.buildAdInfo(configCache, adSpaceInfo));
            body.put(decrypt_string.decrypt(new int[]{48368,148,149,134}), ReportBuilder.buildDeviceDetail(deviceInfo));
            body.put(decrypt_string.decrypt(new int[]{51837,28,13,13}), ReportBuilder.buildSdkInfo(networkState));
            body.put(decrypt_string.decrypt(new int[]{8486,69}), ReportBuilder.buildDeviceInfo(deviceInfo));
            body.put(decrypt_string.decrypt(new int[]{50136,171,188,179}), ReportBuilder.buildPlatformInfo(adSpaceInfo));
            // The ConfigManager URL is included only in test builds.
            if (DeviceUtil.isTestEnvironment()) {
                body.put(decrypt_string.decrypt(new int[]{19865,235,252,254,240,246,247}), ConfigManager.getInstance().getUrl());
            }

            JSONObject processor = new JSONObject();
            JSONObject time =new JSONObject();
            // Elapsed whole milliseconds since report() sampled nanoTime; for example, 2,750,000
            // ns becomes 2 ms because long division truncates.
            time.put(decrypt_string.decrypt(new int[]{27281,226,245,250,206,248,255,248,229,206,229,248,252,244}), (System.nanoTime() - startTime) / 1000000L);
            processor.put(decrypt_string.decrypt(new int[]{4748,252,233,254,234,227,254,225,237,226,239,233}), time);
            body.put(decrypt_string.decrypt(new int[]{35061,151,156,143}), processor);
        } catch (JSONException e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{14902,124,101,121,120,115,78,85,83,70,66,95,89,88,22,65,94,95,90,83,22,84,67,95,90,82,22,95,88,95,66,22,68,83,71}) );
        }

        return body.toString();
    }

    /**
     * The check and the send share one lock, so concurrent callers wait and only the first one
     * sends. The flag is set after sendReport returns, so if sendReport throws, the flag stays
     * false and a later call tries again.
     */
    private void reportOnce(Context context, ConfigCache configCache, AdSpaceInfo adSpaceInfo, DeviceInfo deviceInfo, NetworkState networkState, long startTime) {
         synchronized (this) {
            if (!this.reported) {
                this.sendReport(configCache, adSpaceInfo, deviceInfo, networkState, context, startTime);
                this.reported = Boolean.TRUE;
            }

        }

    }

    private void sendReport(ConfigCache cache, AdSpaceInfo adSpaceInfo, DeviceInfo deviceInfo, NetworkState networkState, Context context, long startTime) {
        String reportData = this.buildReportJson(cache, adSpaceInfo, deviceInfo, networkState, startTime);
        GDTLogger.d(decrypt_string.decrypt(new int[]{16457,37,40,60,39,42,33,105,59,44,56,60,44,58,61,115,105}) + reportData);
        // The AtomicBoolean serves as a mutable holder that the anonymous handler can capture; it
        // records which endpoint pair was chosen, so the result event matches that choice.
        final AtomicBoolean useAltUrl = new AtomicBoolean(false);
        // Test builds use the position-id URLs and other builds use fixed URLs; a non-empty file
        // content in the cache switches to the alternate pair. The cache must be non-null here,
        // since getFileContent is called on it without a check.
        String url = DeviceUtil.isTestEnvironment() ? reportUrl : decrypt_string.decrypt(new int[]{28945,121,101,101,97,98,43,62,62,98,117,122,63,116,63,96,96,63,114,126,124,62,112,114,101,120,103,112,101,116});
        if (!TextUtils.isEmpty(cache.getFileContent())) {
            useAltUrl.set(true);
            url = DeviceUtil.isTestEnvironment() ? reportUrlAlt : decrypt_string.decrypt(new int[]{15737,17,13,13,9,10,67,86,86,10,29,18,87,28,87,8,8,87,26,22,20,86,21,24,12,23,26,17});
        }

        NetworkErrorHandler handler = new NetworkErrorHandler() {
            @Override
            public void onRequestError(HttpRequest2 req, int errorCode, Exception e) {
                ReportUploader.this.reportResult(useAltUrl.get(), errorCode, e.getMessage());
            }

            @Override
            public void onResponse(HttpRequest2 httpRequest, HttpResponse2 httpResponse) {
                try {
                    String response;
                    String msg;
                    // Any status other than 200 is reported with code 3005, and the status is
                    // appended to the message.
                    if (httpResponse.getStatusCode() != 200) {
                        ReportUploader.this.reportResult(useAltUrl.get(), 3005, decrypt_string.decrypt(new int[]{38531,240,247,226,247,246,240,190}) + httpResponse.getStatusCode());
                        msg = decrypt_string.decrypt(new int[]{15222,37,50,61,86,5,19,4,0,19,4,86,4,19,5,6,25,24,5,19,86,21,25,18,19,86,19,4,4,25,4,86,1,30,31,26,19,86,26,23,3,24,21,30,86,25,4,86,23,21,2,31,0,23,2,19,90,21,25,18,19,76}) + httpResponse.getStatusCode();
                    } else {
                        response = httpResponse.getBodyAsString();
                        msg = decrypt_string.decrypt(new int[]{9467,186,184,175,178,173,190,169,190,168,171,180,181,168,190,193}) + response;
                        GDTLogger.d(msg);
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing return-code field reads as -1, so only an explicit 0
                            // counts as success.
                            int retCode = jsonObject.optInt(decrypt_string.decrypt(new int[]{42604,30,9,24}), -1);
                            if (retCode == 0) {
                                ReportUploader.this.reportResult(useAltUrl.get(), 0, decrypt_string.decrypt(new int[]{36815}));
                                ConfigManager.getInstance().updateConfig(jsonObject);
                                // Returning here skips the final debug log, which is reached only
                                // on the failure paths.
                                return;
                            } else {
                                ReportUploader.this.reportResult(useAltUrl.get(), 3000, decrypt_string.decrypt(new int[]{25941,54,58,49,48,104}) + retCode);
                                msg = decrypt_string.decrypt(new int[]{21241,171,156,138,137,150,151,138,156,217,188,139,139,150,139,213,139,156,141,186,150,157,156,196}) + retCode;
                            }
                        } else {
                            // An empty 200 body is reported with the same code 3000 as a non-zero
                            // return code; only the message tells the two apart.
                            ReportUploader.this.reportResult(useAltUrl.get(), 3000, decrypt_string.decrypt(new int[]{3682,16,7,17,18,13,12,17,7,66,7,15,18,22,27}));
                            msg = decrypt_string.decrypt(new int[]{9984,83,68,75,32,83,101,114,118,101,114,32,114,101,115,112,111,110,115,101,32,101,109,112,116,121,32,115,116,114,105,110,103,44,109,97,121,98,101,32,122,105,112,32,111,114,32,116,101,97,32,102,111,114,109,97,116,32,101,114,114,111,114});
                        }
                    }

                    GDTLogger.d(msg);
                } catch (IOException e) {
                    GDTLogger.d(decrypt_string.decrypt(new int[]{8117,244,214,193,220,195,212,193,208,240,199,199,218,199}));
                    ReportUploader.this.reportResult(useAltUrl.get(), 3001, e.getMessage());
                } catch (JSONException e) {
                    ReportUploader.this.reportResult(useAltUrl.get(), 5001, e.getMessage());
                    GDTLogger.d(decrypt_string.decrypt(new int[]{21411,243,194,209,208,198,131,226,192,215,202,213,198,131,204,209,131,207,194,214,205,192,203,131,209,198,208,211,204,205,208,198,131,198,219,192,198,211,215,202,204,205}));
                }

            }
        };
        // The report string is encoded to bytes with the named charset and sent as the request
        // body.
        HttpBodyRequest request = new HttpBodyRequest(url, reportData.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{47668,97,96,114,25,12}))));
        // Every result, including transport errors, comes back through handler, which makes
        // exactly one reportResult call per path.
        RequestExecutor.getInstance().execute(request, HttpConstants.DEFAULT, handler);
    }

    /**
     * Records one statistics event per report attempt; any non-zero errorCode also deactivates
     * ConfigManager before the event is sent.
     */
    private void reportResult(final boolean useAltUrl, int errorCode, String msg) {
        if (errorCode != 0) {
            ConfigManager.getInstance().setActive(false);
        }

        ReportParams params = new ReportParams();
        // A null or empty message leaves the message parameter out of the event.
        if (!TextUtils.isEmpty(msg)) {
            params.put(decrypt_string.decrypt(new int[]{3261,208,206,218}), msg);
        }

        // The plugin value is 1 for the default plugin and 2 otherwise, then offset by 10, giving
        // 11 or 12.
        int plugin = 1;
        if (!AppInfoUtil.isDefaultPlugin()) {
            plugin = 2;
        }

        plugin += 10;
        // The event id tells the alternate-endpoint case apart from the primary one.
        int event = useAltUrl ? 9120029 : 9120039;
        StatReporter.report(event, null, plugin, errorCode, params);
    }

    public void report() {

        PluginManager pm=PluginManager.getInstance();
        // nanoTime is sampled before reportOnce takes the lock, so the recorded duration includes
        // any wait for another caller as well as the time spent building the report.
        reportOnce(
                pm.getAppContext(), pm.getStatistics(),
                pm.getSettings(), pm.getNetworkHelper(),
                pm.getCacheStore(), System.nanoTime());
    }
}
