/*
 * Loads a JSON channel configuration from SharedPreferences, a network URL or an encrypted asset,
 * passes its nested channel object to AdChannelHelper, and reports how each load attempt ended.
 * preload tries prefs and then the network; a network failure goes through onLoadFailed into
 * loadAll, which retries prefs under keys taken from settings and then falls back to the asset.
 * All these paths write shared static fields (startTime, elapsedMs, cacheKey, subKey, errorCode,
 * source) that reportLoad consumes, plus an AtomicInteger state that isReady checks. sendRequest
 * is separate: it runs one configured HTTP request and reports the per-URL results it has
 * collected under a fresh request id.
 */
package com.bytedance.sdk.openadsdk.core.lb.preload;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.BytesLoader;
import com.bytedance.sdk.component.http.config.AdChannelHelper;
import com.bytedance.sdk.component.http.core.RequestConfig;
import com.bytedance.sdk.component.request.RequestTask;
import com.bytedance.sdk.component.fetch.callback.RequestCallback;
import com.bytedance.sdk.component.fetch.callback.RequestFilter;
import com.bytedance.sdk.component.fetch.callback.RequestHandler;
import com.bytedance.sdk.component.http.task.RequestListener;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.JsonUtil;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.cache4.ResponseCache;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.core.info.AdSdkBootstrap;
import com.bytedance.sdk.openadsdk.core.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.report.Reportable;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.stats.task.ReportCallable;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreloadCache {
    /**
     * Reset before each load pass; every elapsedMs value is "now minus startTime", so a pass that
     * skips the reset measures from an older start.
     */
    private static long startTime;
    private static long elapsedMs;
    /**
     * Last keys used, read by reportLoad when a report is built; loadAll replaces subKey with the
     * asset name when the asset wins.
     */
    private static String cacheKey;
    private static String subKey;
    /**
     * 0 means nothing has run, 1 means an async load was scheduled, 2 means a channel object was
     * applied, 3 means the load produced nothing usable.
     */
    private static AtomicInteger state = new AtomicInteger(0);
    /**
     * Opened once when the class initializes with mode 0 (private), so AppContext.getContext()
     * must already be non-null at first use of this class.
     */
    private static SharedPreferences prefs =
            AppContext.getContext().getSharedPreferences(
                    decrypt_string.decrypt(new int[]{38182, 83, 69, 78, 71, 79, 72, 121, 66, 71, 82, 71})
                    , 0);
    /**
     * -1 means no error, and reportLoad then leaves the error field out; the others are 100005
     * (asset open), 100006 (asset read exception), 100007 (asset parse gave null) and 100008
     * (network failed).
     */
    private static int errorCode = -1;
    /**
     * -1 unset, 0 asset, 1 network, 2 SharedPreferences.
     */
    private static int source = -1;

    /**
     * Cleared at the start of sendRequest and set by onLoaded; it gates whether the extra payload
     * is added to the report.
     */
    private static boolean hasReported = false;

    public static void preload(final String cacheKey, final String subKey) {
        LogUtils.d(decrypt_string.decrypt(new int[]{12032, 85, 67, 104, 97, 105, 110, 95, 117, 116, 105, 108, 115}),
                decrypt_string.decrypt(new int[]{62493, 110, 124, 107, 120, 72, 94, 117, 124, 116, 115, 89, 110, 113}));
        //存储以便上报使用
        PreloadCache.cacheKey = cacheKey;
        PreloadCache.subKey = subKey;
        // startTime and both keys are stored before the empty checks below, so an empty-key call
        // still overwrites them for later reports while returning with no report and no state
        // change.
        startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(subKey)) {
            return;
        }
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        // 1. 优先尝试读本地
        JSONObject cached = readFromPrefs(cacheKey, subKey);
        // A prefs hit here is only reported, not passed to applyResult, so state keeps its current
        // value on this path.
        if (cached != null && cached.length() > 0) {
            source = 2;
            //存储以便上报使用
            PreloadCache.cacheKey = cacheKey;
            PreloadCache.subKey = subKey;
            elapsedMs = System.currentTimeMillis() - startTime;
            errorCode = -1;
            reportLoad(errorCode, source, elapsedMs);
            return;
        }
        // With no loader, the method returns without a report and without trying the fallback.
        BytesLoader loader = AdLoadManager.getInstance().getNetClient().newStreamFactory();
        if (loader == null) return;
        loader.setUrl(subKey);
        // The listener runs when the download finishes, so its field writes can interleave with
        // other loads that touch the same static fields.
        loader.enqueue(new DownloadListener2() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse resp) {
                source = 1;
                //存储以便上报使用
                PreloadCache.cacheKey = cacheKey;
                PreloadCache.subKey = subKey;
                try {
                    // A null or unsuccessful response counts as a network failure and triggers the
                    // prefs/asset fallback through onLoadFailed.
                    if (resp == null || !resp.isSuccess()) {
                        onLoadFailed();
                        return;
                    }

                    byte[] encrypt = resp.getBytes();
                    String keyStr = decrypt_string.decrypt(new int[] {
                            387, 246, 224, 235, 226, 234, 237, 220, 231, 240, 239});
                    // The body bytes are decrypted and parsed with the key string from the line
                    // above; a null or empty result also falls through to onLoadFailed.
                    JSONObject jsonObject = ResponseCache.parseDecryptedJson(encrypt, keyStr);

                    elapsedMs = System.currentTimeMillis() - startTime;
                    // On success the load is reported before it is applied, and the JSON is stored
                    // only afterwards. It is encoded with JsonUtil.encode to match JsonUtil.decode
                    // in readFromPrefs, so the next preload with the same cacheKey is served from
                    // prefs.
                    if (jsonObject != null && jsonObject.length() > 0) {
                        errorCode = -1;
                        reportLoad(errorCode, source, elapsedMs);
                        applyResult(jsonObject);
                        String s = JsonUtil.encode(jsonObject.toString());

                        prefs.edit().putString(cacheKey, s).apply();
                    } else {
                        onLoadFailed();
                    }
                } catch (Throwable e) {
                    // Any throw, including one from applyResult or the prefs write after the
                    // success report, also reports 100008 and runs the fallback.
                    onLoadFailed();
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                // source is set before onLoadFailed so the failure report names the network as its
                // source.
                source = 1;
                onLoadFailed();
            }
        });
    }

    /**
     * Reports 100008 first and then calls loadAll; loadAll resets errorCode to -1, so the
     * fallback's own report shows only asset errors.
     */
    private static void onLoadFailed() {
        errorCode = 100008;
        elapsedMs = System.currentTimeMillis() - startTime;
        reportLoad(errorCode, source, elapsedMs);
        loadAll();
    }

    /**
     * Moves state to 2 only when the JSON holds a non-empty channel object; any other input,
     * including null, sets 3.
     */
    private static void applyResult(JSONObject json) {
        if (json != null && json.length() > 0) {
            JSONObject channelObj = json.optJSONObject(
                    decrypt_string.decrypt(new int[]{47874, 103, 116, 103, 108, 118, 93, 118, 103, 111, 114, 110, 99, 118, 103}));
            if (channelObj != null && channelObj.length() > 0) {
                AdChannelHelper.INSTANCE.update(channelObj);
                state.set(2);
                return;
            } else {
                // channelObj 为空/无效
                state.set(3);
                return;
            }
        } else {
            // json 为空/无效
            state.set(3);
            return;
        }
    }

    /**
     * Bit 0x2 of getRewardAmount picks the mode: a value of 3 (binary 11) takes the async path,
     * while 1 (binary 01) takes the sync path.
     */
    public static boolean isReady() {
        if ((SdkSettings.getInstance().getRewardAmount() & 0x2) == 0x2) {
            return checkAsyncReady();
        } else {
            return checkSyncReady();
        }
    }

    /**
     * 同步：立即判断 + 必要时触发加载
     */
    public static boolean checkSyncReady() {
        // 1. 状态机最快返回
        if (state.get() == 2) return true;

        // If preloading is disabled or settings are missing, this returns false without loading
        // anything.
        SettingsManager info = AppContext.getSettings();
        if (info == null || !info.isPreloadEnabled()) {
            return false;
        }

        // 3. 触发 loadAll
        startTime = System.currentTimeMillis();
        // The whole load, including the asset read, runs on the calling thread.
        loadAll();
        // Returns true after any load attempt, even when loadAll ended by setting state to 3.
        return true;
    }


    /**
     * 异步：
     * 接口本身永远同步返回 boolean
     * 内部仅负责"是否需要发起加载"和"当前是否已就绪"
     */
    public static boolean checkAsyncReady() {
        // 1. 已就绪直接返回
        if (state.get() == 2) return true;

        // 2. 已失败或已加载中，不再重复
        if (state.get() == 3 || state.get() == 1) return false;

        // 3. 首次读到数据：切状态 + 触发加载
        SettingsManager info = AppContext.getSettings();
        // Preloading must be enabled in settings; otherwise state stays as it is and later calls
        // check again.
        if (info == null || !info.isPreloadEnabled()) return false;

        // state is set to 1 before the task is queued, so calls made meanwhile return false at the
        // check above and do not queue a second load.
        state.set(1);
        TaskExecutor.execute(new NamedRunnable(
                decrypt_string.decrypt(new int[]{64812})) {
            @Override public void run() {
                // The timer starts on the worker thread, so queue delay is not counted in
                // elapsedMs.
                startTime = System.currentTimeMillis();
                loadAll();
            }
        });
        return false;        // 本次仍返回 false，等 state==2 再返回 true
    }


    /**
     * Uses the cache key and config URL from settings, not the arguments passed to preload, and
     * ends by applying data, by setting state to 3, or by reporting.
     */
    private static void loadAll() {
        // Clears errors from earlier passes so only this pass's asset errors reach its report.
        errorCode = -1;
        SettingsManager info = AppContext.getSettings();
        if (info != null) {
            String cacheKey = info.getCacheKey();
            String subKey = info.getConfigUrl();
            JSONObject data = readFromPrefs(cacheKey, subKey);
            // Unlike the prefs hit in preload, data found here is applied, so state becomes 2 or
            // 3.
            if (data != null && data.length() > 0) {
                source = 2;
                //存储以便上报使用
                PreloadCache.cacheKey = cacheKey;
                PreloadCache.subKey = subKey;
                elapsedMs = System.currentTimeMillis() - startTime;
                reportLoad(errorCode, source, elapsedMs);
                applyResult(data);
                return;
            }
        }
        String assetName = decrypt_string.decrypt(new int[]{38597, 176, 166, 154, 161, 182, 169, 234, 176, 166, 154, 161, 182,
                169, 235, 167, 172, 171});
        JSONObject assetsData =
                loadFromAssets(AppContext.getContext(), assetName);

        if (assetsData != null && assetsData.length() > 0) {
            // For the asset source, the report's subKey field carries the asset name instead of a
            // URL.
            source = 0;
            PreloadCache.subKey = assetName;
            elapsedMs = System.currentTimeMillis() - startTime;
            reportLoad(errorCode, source, elapsedMs);
            applyResult(assetsData);
            return;
        }
        // 本地与 assets 均无数据
        state.set(3);
        // Nothing was found: state becomes 3, errorCode holds whatever loadFromAssets set, and
        // source is not reset, so the report shows the last source that was set (for example 1
        // after a network failure).
        elapsedMs = System.currentTimeMillis() - startTime;

        reportLoad(errorCode, source, elapsedMs);
    }

    /**
     * 从 SharedPreferences 中读取已保存的数据
     */
    public static JSONObject readFromPrefs(String cacheKey, String subKey) {
        if (TextUtils.isEmpty(subKey) && TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        // Only cacheKey is used for the lookup; subKey is just recorded for reporting, and an
        // empty cacheKey always yields null.
        if (TextUtils.isEmpty(cacheKey)) {
           return null;
        }
        try {
            // A missing entry returns the given default string, and an empty stored value is
            // treated as a miss.
            String dataStr = prefs.getString(cacheKey, decrypt_string.decrypt(new int[]{53492}));
            if (TextUtils.isEmpty(dataStr)) {
                return null;
            }
            String s = JsonUtil.decode(dataStr);
            // source and the keys are set before parsing, so they stay set even when the
            // JSONObject constructor below throws.
            source = 2;
            //存储以便上报使用
            PreloadCache.cacheKey = cacheKey;
            PreloadCache.subKey = subKey;

            return new JSONObject(s);
        } catch (Exception e) {
            // Any decode or JSON exception is treated as a cache miss.
            return null;
        }
    }


    /**
     * 从assets中读取预置数据
     */
    public static JSONObject loadFromAssets(Context context, String subKey) {
        // Reads the whole asset into memory, decrypts and parses it with a fixed key string, and
        // records the failure kind in errorCode for loadAll's report.
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        byte[] bytes;
        AssetManager am = context.getAssets();
        try {
            try {
                is = am.open(subKey);
            } catch (Exception e) {
                // An open failure returns at once, but the finally block still runs with both
                // streams still null.
                errorCode = 100005;
                return null;
            }
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte asset takes three
            // reads (1024, 1024, 452) before end of stream.
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
            bytes = bos.toByteArray();
            String keyStr = decrypt_string.decrypt(new int[] {
                    59322, 207, 217, 210, 219, 211, 212, 229, 222, 201, 214});
            JSONObject jsonObject = ResponseCache.parseDecryptedJson(bytes, keyStr);
            // A null parse result is returned as is; loadAll treats it like missing data.
            if (jsonObject == null) {
                errorCode = 100007;
            }
            return jsonObject;
        } catch (Exception e) {
            // Read or parse exceptions end up at the trailing return null.
            errorCode = 100006;
        } finally {
            // Both streams are closed here on every exit path; an IOException from close is
            // ignored.
            try {
                if (bos != null) bos.close();
                if (is != null) is.close();
            } catch (IOException e) {
                //ignore
            }
        }
        return null;
    }

    /**
     * errorCode, source and elapsedMs are copied as parameters when the method is called, but
     * subKey and cacheKey are read from the static fields only when build() runs.
     */
    private static void reportLoad(final int errorCode, final int source, final long elapsedMs) {
        AdSdkBootstrap.getEventHandler().submit(new ReportCallable() {
            @Override
            public Reportable build() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The error field is written only for real errors, so successful loads carry
                    // no error entry.
                    if (errorCode != -1) {
                        jsonObject.put(
                                decrypt_string.decrypt(new int[]{10883, 231, 240, 239, 220, 230, 241, 241, 236, 241, 220, 224, 236, 231, 230})
                                , errorCode);
                    }
                    jsonObject.put(
                            decrypt_string.decrypt(new int[]{3030, 178, 165, 186, 137, 163, 164, 186})
                            , subKey);
                    jsonObject.put(decrypt_string.decrypt(new int[]{53621, 17, 6, 25, 42, 24, 17, 64}), cacheKey);
                    jsonObject.put(
                            decrypt_string.decrypt(new int[]{13284, 128, 151, 136, 187, 136, 139, 133, 128, 187, 144, 157, 148, 129})
                            , source);
                    jsonObject.put(
                            decrypt_string.decrypt(new int[]{1667, 231, 240, 239, 220, 239, 236, 226, 231, 220, 247, 234, 238, 230}),
                            elapsedMs);
                    String dc = decrypt_string.decrypt(new int[]{41726, 154, 141, 146, 161, 141, 138, 159, 138, 141, 161, 151, 154});
                    // Each report gets a new random UUID.
                    jsonObject.put(dc, UUID.randomUUID());
                } catch (Throwable e) {
                    //ignore
                }
                // The serialized JSON is passed to setPkgName as the event payload.
                return ReportBuilder.create()
                        .setType(decrypt_string.decrypt(new int[] {35529, 188, 170, 161, 168, 160, 167, 150, 186, 189, 168, 189, 186, 150, 189, 187, 168, 170, 162, 172, 187}))
                        .setPkgName(jsonObject.toString());
            }
        }, decrypt_string.decrypt(new int[]{61346, 215, 193, 202, 195, 203, 204, 253, 209, 214, 195, 214, 209, 253, 214, 208, 195, 193, 201, 199, 208}), false);
    }

    /**
     * 发送请求
     */
    public static void sendRequest(final AdInfo clickInfo, final Map<String, Object> clickCreativeInfo, final String url, HashMap<String, Object> headers, String landingUrl) {
        String logTag = decrypt_string.decrypt(new int[]{38596, 145, 135, 172, 165, 173, 170, 155, 177, 176, 173, 168, 183});
        LogUtils.d(logTag
                , decrypt_string.decrypt(new int[]{28521, 26, 29, 8, 27, 29, 73, 27, 28, 7, 60, 42, 1, 8, 0, 7}));
        // Without ad info, neither the request nor the report is sent.
        if (clickInfo == null) {
            return;
        }
        // Filled by the request callbacks below with one object per loaded or failed URL, and read
        // when the report is built after execute().
        final JSONArray requestInfoArray = new JSONArray();
        // Cleared so that a success flag from an earlier call cannot turn on the extra payload for
        // this one.
        hasReported= false;
        new RequestConfig.Builder(url)
                .setExtra(clickInfo.getExtra())
                .setHeaders(headers)
                .setListener(new RequestListener() {
                    @Override
                    public void onTaskCreated(RequestTask requestTask) {
                        requestTask.setHandler(new RequestHandler() {
                            @Override
                            public RequestFilter getFilter() {
                                return null;
                            }

                            @Override
                            public RequestCallback getCallback() {
                                return new RequestCallback() {
                                    @Override
                                    public void onResult(RequestTask requestTask, Map<String, Object> map) {
                                        // no-op (保持空实现)
                                    }

                                    @Override
                                    public void onLoaded(RequestTask requestTask, Map<String, Object> map) {
                                        // A loaded request adds its URL with a true flag and marks
                                        // the request as reported.
                                        try {
                                            String sendUrl = requestTask.getUrl();
                                            JSONObject requestInfoObject = new JSONObject();
                                            requestInfoObject.put(
                                                    decrypt_string.decrypt(new int[]{8161, 132, 151, 132, 143, 149}),
                                                    sendUrl);
                                            requestInfoObject.put(
                                                    decrypt_string.decrypt(new int[]{37244, 15, 8, 29, 8, 9, 15}),
                                                    true);
                                            hasReported = true;
                                            requestInfoArray.put(requestInfoObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(RequestTask requestTask, String errorMsg) {
                                        // A failed request adds its URL with a false flag but
                                        // leaves hasReported unchanged.
                                        try {
                                            String sendUrl = requestTask.getUrl();
                                            JSONObject requestInfoObject = new JSONObject();
                                            requestInfoObject.put(
                                                    decrypt_string.decrypt(new int[]{20884, 241, 226, 241, 250, 224}),
                                                    sendUrl);
                                            requestInfoObject.put(
                                                    decrypt_string.decrypt(new int[]{30796, 63, 56, 45, 56, 57, 63}),
                                                    false);
                                            requestInfoArray.put(requestInfoObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(RequestTask requestTask) {
                                        // no-op
                                    }
                                };
                            }
                        });
                    }

                    @Override
                    public void onConfigCreated(RequestConfig config) {
                        // no-op
                    }
                })
                .build().execute();
        // requestInfoArray and hasReported are read right after execute() returns, so they hold
        // only callback results recorded before this point.
        JSONObject initiativeApi = new JSONObject();
        // 生成唯一 requestId
        UUID requestId = UUID.randomUUID();
        // The same UUID is also written into the caller's map when one is given, tying that map to
        // this report.
        if(clickCreativeInfo != null){
            clickCreativeInfo.put(
                    decrypt_string.decrypt(new int[]{40200, 125, 107, 96, 105, 97, 102, 87, 109, 126, 109, 102, 124, 87, 97, 108}),
                    requestId);
        }
        try {
            initiativeApi.put(decrypt_string.decrypt(new int[]{40200, 125, 107, 96, 105, 97, 102, 87, 109, 126, 109, 102, 124, 87, 97, 108})
                    , requestId);

            initiativeApi.put(decrypt_string.decrypt(new int[]{5538, 193, 206, 203, 193, 201, 231, 212, 199, 204, 214}),
                    requestInfoArray);

            initiativeApi.put(
                    decrypt_string.decrypt(new int[]{28581, 214, 201, 202, 209, 250, 209, 220, 213, 192}),
                    AdUtils2.getAdTypeValue(clickInfo));

            initiativeApi.put(
                    decrypt_string.decrypt(new int[]{47118, 120, 111, 98, 103, 106, 81, 123, 109, 102, 111, 103, 96}),
                    clickInfo.getAdId());

            // The ad's extra data is attached only if at least one URL loaded and the ad enables
            // extra reporting.
            if (hasReported && clickInfo.isExtraReportEnabled()) {
                initiativeApi.put(
                        decrypt_string.decrypt(new int[]{56655, 34, 46, 59, 42, 61, 38, 46, 35}),
                        clickInfo.getExtra());
            }

            LogUtils.d(
                    logTag
                    , decrypt_string.decrypt(new int[]{4871, 117, 98, 116, 114, 107, 115, 39, 100, 107, 110, 100, 108, 66,
                            113, 98, 105, 115, 61, 39}) + requestInfoArray);
            // The event carries the ad info, the landing URL and the assembled JSON; a
            // JSONException while building it skips the report entirely.
            AdEventReporter.reportEvent(
                    clickInfo
                    , landingUrl
                    , decrypt_string.decrypt(new int[] {65237, 160, 182, 189, 180, 188, 187, 138, 176, 163, 176, 187, 161,
                            138, 161, 167, 180, 182, 190, 176, 167}), initiativeApi);
        } catch (JSONException e) {
            //ignore
        }
    }

}
