/*
 * Holds the static state and entry points for loading the ad configuration. Every method hands its
 * arguments to gdtadv under its own index and casts the result back. The other files show one
 * order of calls: LoadRunnable gets a URL from resolveUrl and passes it to retryLoad.
 * ConfigResponseHandler, on HTTP 200, calls prepare, then reportTiming, then buildResult, then
 * markLoaded. It calls finishLoad at the end of every callback. The static fields are set once,
 * when the class is first used.
 */
package com.qq.e.comm.plugin.adreport;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.error.LoadError;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.RateLimiter;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

// Method bodies are dispatched by index to the gdtadv runtime.
public class ConfigLoader {
    private static int retryCount = 10;
    /**
     * Built during static initialization, so getSamplingRate is called through gdtadv before any
     * other method of this class can run.
     */
    private static RateLimiter rateLimiter = new RateLimiter(getSamplingRate());
    /**
     * Evaluated once at class load: true only when the statistics integer under the decoded key
     * equals 1, with 1 passed as the second argument to getInt. A later change to that statistic
     * is never seen.
     */
    private static final boolean mEnabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{36301, 161, 172, 164, 175, 170}), 1) == 1;
    /**
     * Shared flag that starts false, held in an AtomicBoolean so that threads can check and set it
     * together.
     */
    private static final AtomicBoolean isLoading = new AtomicBoolean(false);

    /**
     * ConfigResponseHandler calls onSuccess with the object returned by buildResult. It calls
     * onError with a LoadError carrying 3000, 3001, 5001 or the transport error code. If onSuccess
     * itself throws, onError follows it for the same response.
     */
    public interface ConfigListener {
        void onError(LoadError error);

        void onSuccess(JSONObject response);
    }

    private static LoadError loadAdConfig(String url) {
        return (LoadError) gdtadv.getobjresult(497, 1, url);
    }

    /**
     * LoadRunnable passes config.hasPosId() here and uses the returned string directly as the url
     * argument of retryLoad.
     */
    static String resolveUrl(boolean hasPosId) {
        return (String) gdtadv.getobjresult(498, 1, hasPosId);
    }

    private static JSONArray mergeConfig(JSONObject obj1, JSONObject obj2, ReportContext context) {
        return (JSONArray) gdtadv.getobjresult(499, 1, obj1, obj2, context);
    }

    /**
     * ConfigResponseHandler passes the request URL in the token slot, and passes the parsed
     * response body as obj1.
     */
    static JSONObject buildResult(AdRequestConfig config, JSONObject obj1, ReportContext context, String token) throws JSONException {
        return (JSONObject) gdtadv.getobjresult(500, 1, config, obj1, context, token);
    }

    private static JSONObject buildConfigJson(boolean hasPosId, JSONObject obj1, ReportContext context) throws JSONException {
        return (JSONObject) gdtadv.getobjresult(501, 1, hasPosId, obj1, context);
    }

    /**
     * Called first on an HTTP 200 response, before the body is read or parsed.
     */
    static void prepare() {
        gdtadv.getVresult(502, 1);
    }

    /**
     * Called as the last step of both response callbacks, whether loading succeeded or failed.
     */
    static void finishLoad(AdRequestConfig config) {
        gdtadv.getVresult(503, 1, config);
    }

    public static void loadConfig(AdRequestConfig config, ReportContext context, ConfigListener listener) {
        gdtadv.getVresult(504, 1, config, context, listener);
    }

    static void retryLoad(AdRequestConfig config, ReportContext context, ConfigListener listener, String url) {
        gdtadv.getVresult(505, 1, config, context, listener, url);
    }

    /**
     * ConfigResponseHandler fills these slots with the shared send time, the request's
     * isGzipRequired flag and its request index.
     */
    static void reportTiming(ReportContext context, long start1, boolean burstMode, int duration) {
        gdtadv.getVresult(506, 1, context, start1, burstMode, duration);
    }

    private static void reportLoad(JSONObject obj1, int statusCode, String url, String configUrl, JSONObject obj2, boolean success, double timestamp, boolean e) throws JSONException {
        gdtadv.getVresult(507, 1, obj1, statusCode, url, configUrl, obj2, success, timestamp, e);
    }

    private static void handleResponse(JSONObject obj1, ReportContext context) {
        gdtadv.getVresult(508, 1, obj1, context);
    }

    private static boolean isValid(AdType adType) {
        return gdtadv.getZresult(509, 1, adType);
    }

    private static boolean hasError(JSONObject json) {
        return gdtadv.getZresult(510, 1, json);
    }

    private static String getUrl(boolean hasPosId) {
        return (String) gdtadv.getobjresult(511, 1, hasPosId);
    }

    private static JSONObject buildResponse(AdRequestConfig config, JSONObject obj1, ReportContext context, String token) throws JSONException {
        return (JSONObject) gdtadv.getobjresult(512, 1, config, obj1, context, token);
    }

    /**
     * Called only after listener.onSuccess returns without throwing.
     */
    static void markLoaded() {
        gdtadv.getVresult(513, 1);
    }

    private static void completeLoad(AdRequestConfig config) {
        gdtadv.getVresult(514, 1, config);
    }

    private static void doLoad(AdRequestConfig config, ReportContext context, ConfigListener listener, String url) {
        gdtadv.getVresult(515, 1, config, context, listener, url);
    }

    private static void logError(AdType adType) {
        gdtadv.getVresult(516, 1, adType);
    }

    private static void recordTiming(ReportContext context, long start1, boolean burstMode, int duration) {
        gdtadv.getVresult(517, 1, context, start1, burstMode, duration);
    }

    public static String getSdkVersion() {
        return (String) gdtadv.getobjresult(518, 1);
    }

    public static String getSdkToken() {
        return (String) gdtadv.getobjresult(519, 1);
    }

    private static int getSamplingRate() {
        return gdtadv.getIresult(520, 1);
    }

    private static boolean isEnabled() {
        return gdtadv.getZresult(521, 1);
    }

    private static void prepareLoad() {
        gdtadv.getVresult(522, 1);
    }

    private static void release() {
        gdtadv.getVresult(523, 1);
    }

}
