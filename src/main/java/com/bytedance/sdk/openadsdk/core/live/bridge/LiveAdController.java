/*
 * Connects the host app to a live-stream component reached through `Bridge` objects from
 * `AdSdkManager`, and tracks that component's state in the volatile `status` field. The
 * constructor runs `init`, which loads a key, registers a `LiveJsBridge` callback and asks the
 * bridge whether it is logged in. Status changes come in through `onStatusChanged`.
 * `onLiveStarted` gates a one-time start on that status, on settings readiness, on foreground
 * state and on `FrequencyCounter`. Once `status` is 2, `invokeBridge`, `reset`, `getLiveType` and
 * `onPrepareResult` forward named calls over bridge service 7, and `reportResult` and
 * `handleLaunch` report outcomes for the cached ad request.
 */
package com.bytedance.sdk.openadsdk.core.live.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bykv.u.u.u.u.f;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.CacheUtils;
import com.bytedance.sdk.openadsdk.core.live.bridge2.LiveJsBridge;
import com.bytedance.sdk.openadsdk.core.live.callback.PrepareResult;
import com.bytedance.sdk.openadsdk.core.live.check.FrequencyCounter;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo2;
import com.bytedance.sdk.openadsdk.core.settings2.ApiResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.stats.event.AdRequestBuilder;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.bytedance.sdk.openadsdk.bridge.model.json.JsonModel;
import com.bytedance.sdk.openadsdk.model.settings.config.AdConfigInfo;
import com.bytedance.sdk.openadsdk.report.decor.JsonCallback;
import com.bytedance.sdk.openadsdk.tools.ToolsLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveAdController extends LiveAdAction {

    /**
     * Filled by `init` from the JSON in the app's manifest metadata. It is null when that metadata
     * is missing or cannot be parsed.
     */
    protected String appKey;
    /**
     * Only the value 2 counts as live (`isLive`). `init` may raise it to 1, `onLiveStarted` sets
     * 4, and `onStatusChanged` overwrites it with whatever the bridge reports.
     */
    private volatile int status = 0;

    /**
     * Makes the start sequence in `onLiveStarted` run at most once per instance. It is set before
     * the bridge call, so a second call returns early.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Built lazily on the first `isAllowedUrl` call that misses the prefix check, then reused.
     */
    private volatile Set<String> allowedHosts;

    public LiveAdController() {
        init();
    }

    /**
     * The order matters. The bridge status and the key are loaded first, then the callback is
     * registered, and the login check comes last so it can move `status` from 0 to 1.
     */
    public void init() {
        loadAppKeyFromBridge();
        appKey = readAppKey(AppContext.getContext());
        // Publishes the key into the shared SDK config map. A null key is stored as well when
        // `readAppKey` failed.
        AdSdkManager.getInstance().getConfig().put(
                com.common.decrypt_string.decrypt(new int[]{1336,91,87,85,22,90,65,76,93,92,22,84,81,78,93,22,84,81,76,93}),
                appKey);
        // Falls back to bridge 2 only when no bridge is set yet, so a bridge assigned earlier is
        // kept.
        if (bridge == null) {
            bridge = AdSdkManager.getInstance().getBridge(2);
        }
        if (bridge != null) {
            ValueSet params = com.bykv.u.u.u.u.f.u()
                    .u(0, new LiveJsBridge(this))
                    .f();
            // Service 9 hands this controller, wrapped in a `LiveJsBridge`, to the live component
            // so it can call back into it.
            bridge.call(9, params, Void.class);
        } else {
            LogUtils.e(com.common.decrypt_string.decrypt(new int[]{19372,226,195,140,206,222,197,200,203,201,140,202,195,222,140,192,197,218,201}));
        }
        Bridge b = AdSdkManager.getInstance().getBridge();
        // Builds the one-string argument for the service-6 query, whose `Boolean` result decides
        // the login check below.
        ValueSet in = com.bykv.u.u.u.u.f.u(1)
                .u(0, com.common.decrypt_string.decrypt(new int[]{1336,91,87,85,22,90,65,76,93,92,22,84,81,78,93,22,84,81,76,93}))
                .f();
        boolean isLogin = false;
        if (b != null) {
            isLogin = b.call(6, in, Boolean.class);
        }
        // Does not downgrade an instance that is already live: with status 2 the value stays 2,
        // otherwise it becomes 1.
        if (isLogin && status != 2) {
            status = 1;
        }
    }


    /**
     * Reads a `String` through bridge service 8 and passes it to `onLiveStatus`. It does nothing
     * when the default bridge is absent.
     */
    private void loadAppKeyFromBridge() {
        Bridge b = AdSdkManager.getInstance().getBridge();
        if (b == null) return;
        onLiveStatus(callBridge(b, 8, String.class));
    }

    /**
     * Reads a metadata string, parses it as JSON and formats one int field from it with
     * `separateDigits`. Any exception thrown while reading or parsing is caught, and null is
     * returned.
     */
    private String readAppKey(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) return null;
            Bundle bundle = appInfo.metaData;
            String key = com.common.decrypt_string.decrypt(new int[]{52638,196,219,203,205,193,206,210,203,217,215,208,193,210,215,200,219});
            String value = bundle.getString(key);
            if (TextUtils.isEmpty(value)) return null;
            JSONObject json = new JSONObject(value);
            key = com.common.decrypt_string.decrypt(new int[]{2408,9,24,1,62,13,26,27,1,7,6,43,7,12,13});
            // `optInt` yields 0 when the field is missing, so the result is then "0" rather than
            // null.
            int code = json.optInt(key);
            return separateDigits(code);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a fixed one-string `ValueSet` to the given service id and returns the bridge's result
     * cast to `type`.
     */
    private <T> T callBridge(Bridge bridge, int service, Class<T> type) {
        ValueSet params = com.bykv.u.u.u.u.f.u()
                .u(0, com.common.decrypt_string.decrypt(new int[]{11063,84,88,90,25,85,78,67,82,83,25,91,94,65,82,25,91,94,67,82}))
                .f();
        return bridge.call(service, params, type);
    }

    // Joins the digits of the value with a separator.
    private String separateDigits(int value) {
        // Works on the decimal text, so a negative number keeps its minus sign as the first
        // character. For example, -5 becomes '-', separator, '5', and 123 becomes 1, sep, 2, sep,
        // 3.
        char[] chars = String.valueOf(value).toCharArray();
        StringBuilder safe = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            safe.append(chars[i]);
            // The separator goes only between characters, so a single digit such as 7 comes back
            // unchanged.
            if (i < chars.length - 1) safe.append(com.common.decrypt_string.decrypt(new int[]{60235,101}));
        }
        return safe.toString();
    }

    /**
     * Starts the live session once, and only when every gate passes, in this order: not already
     * started, `status` not below 1 and not 2, `canStart`, then the frequency limit. For example,
     * status 0 stops at the second check, and status 2 stops at the third.
     */
    @Override
    public void onLiveStarted() {
        String tag = com.common.decrypt_string.decrypt(new int[]{742,178,178,170,143,144,131,181,162,141,164,148,143,130,129,131});
        if (started.get()) {
            LogUtils.d(tag, com.common.decrypt_string.decrypt(new int[]{24416,1,12,18,5,1,4,25,64,9,14,9,20,65}));
            return;
        }
        if (status < 1) {
            LogUtils.d(tag, com.common.decrypt_string.decrypt(new int[]{65497,169,181,172,190,176,183,249,183,182,173,249,149,182,184,189,248}));
            return;
        }
        if (status == 2) {
            LogUtils.d(tag, com.common.decrypt_string.decrypt(new int[]{61734,79,72,79,82,6,85,82,71,84,82,67,66,6,73,84,6,85,83,69,69,67,85,85,67,66,28}) + status);
            return;
        }
        if (!canStart()) {
            LogUtils.d(tag, com.common.decrypt_string.decrypt(new int[]{17624,177,182,177,172,248,180,177,174,189,248,190,185,177,180,189,188,113625,248,182,183,172,248,174,185,180,177,188,248,189,182,174,113625}));
            return;
        }

        // When over the limit, the attempt is reported and recorded, but `started` stays false, so
        // a later call can try again.
        if (!FrequencyCounter.isUnderLimit(liveSource)) {
            LogUtils.e(tag, com.common.decrypt_string.decrypt(new int[]{5539,207,202,213,198,131,208,199,200,131,202,205,202,215,131,192,209,194,208,203,131,206,204,209,198,131,215,203,194,205,131,192,204,205,208,198,192,214,215,202,213,198,131,150,131,215,202,206,198,208,131,143,131,207,202,213,198,131,211,207,214,196,202,205,131,203,194,199,131,214,205,202,205,208,215,194,207,207,198,199,131,130,131,226,211,211,131,192,204,207,199,131,208,215,194,209,215,131,212,202,207,207,131,209,198,210,214,198,208,215,131,205,198,212,131,207,202,213,198,131,211,207,214,196,202,205,131,125602}));
            FrequencyCounter.reportAndRecord(liveSource);
            return;
        }

        // Set before the bridge call, so a second call made while this one is still running is
        // rejected by the first check.
        started.set(true);
        FrequencyCounter.increment(liveSource);
        // Moving to 4 keeps `isLive` false until the bridge reports 2 through `onStatusChanged`.
        status = 4;
        if (bridge != null) {
            LogUtils.i(tag, com.common.decrypt_string.decrypt(new int[]{55113,37,32,63,44,26,13,34,11,59,32,45,46,44,105,32,39,32,61,105,32,39,63,38,34,44,105,124,124,121,121}));
            ValueSet params = com.bykv.u.u.u.u.f.u()
                    .u(0, buildParams())
                    .f();
            // Service 5 receives the parameter map from `buildParams`. With no bridge, the counter
            // is still incremented and recorded.
            bridge.call(5, params, null);
        }
        FrequencyCounter.record(liveSource);
    }

    /**
     * Returns false when the API result is missing or unsuccessful, when the settings are not
     * ready, or when the app is in the background, which maps `state` to 4.
     */
    private boolean canStart() {
        SettingsManager info = AppContext.getSettings();
        boolean r = true;
        ApiResult result = info.getApiResult();
        AdSdkManager my = AdSdkManager.getInstance();
        int state = my.isInBackground() ? 4 : 0;
        if (result == null || !result.isSuccess() || !info.isReady() ||
                state == 4 || state == 5) {
            r = false;
        }
        return r;
    }

    /**
     * Assembles the start parameters from the package name, the API result's message, data and
     * status (only when a result exists), the debug flag, the settings' enabled flag (when
     * settings exist) and the config object, plus two fixed string pairs.
     */
    private Map buildParams() {
        Map params = new HashMap<>();
        String name = AppContext.getContext().getPackageName();
        params.put(com.common.decrypt_string.decrypt(new int[]{50891,170,187,187,148,165,170,166,174} ), name);
        ApiResult apiResult = AppContext.getSettings().getApiResult();
        if (apiResult != null) {
            params.put(com.common.decrypt_string.decrypt(new int[]{48486,22,7,20,18,8,3,20}), apiResult.getMessage());
            params.put(com.common.decrypt_string.decrypt(new int[]{52986,138,165,137,159,153,136,159,142}), apiResult.getData());
            // The status is stored as text, while the debug and enabled flags below are stored as
            // `Boolean` objects.
            params.put(com.common.decrypt_string.decrypt(new int[]{58742,17,41,23,6,6,31,18}), String.valueOf(apiResult.getStatus()));
        }
        params.put(com.common.decrypt_string.decrypt(new int[]{52525,78,69,76,67,67,72,65}), com.common.decrypt_string.decrypt(new int[]{1091,32,48,41,28,32,43,34,45,45,38,47}));
        Boolean debug = LogUtils.isDebug();
        params.put(com.common.decrypt_string.decrypt(new int[]{57623,115,114,117,98,112}), debug);
        params.put(com.common.decrypt_string.decrypt(new int[]{53566,91,93,97,86,81,77,74,97,95,78,78,87,90}), com.common.decrypt_string.decrypt(new int[]{19536,97,99,103,97}));
        SettingsManager settings = AppContext.getSettings();
        if (settings != null) {
            Boolean enabled = settings.isEnabled();
            LogUtils.e(com.common.decrypt_string.decrypt(new int[]{40251,111,111,119,82,77,94,104,127,80,121,73,82,95,92,94}),
                    com.common.decrypt_string.decrypt(new int[]{62305,40,47,40,53,62,50,52,35,62,49,51,46,34,36,50,50,92}), enabled);
            params.put(com.common.decrypt_string.decrypt(new int[]{24790,165,163,180,137,166,164,185,181,179,165,165}), enabled);
        }
        AdConfigInfo configInfo = AdSdkManager.getInstance().getConfigInfo();
        params.put(com.common.decrypt_string.decrypt(new int[]{34584,123,71,123,119,118,108,106,119,116}), configInfo);
        return params;
    }

    /**
     * Returns the last stored `status`, whatever value the bridge or `init` set.
     */
    @Override
    public int getState() {
        return this.status;
    }

    @Override
    public void reset() {
        // Only forwards the call while live with a bridge. Otherwise the call does nothing.
        if (bridge == null || !isLive()) return;
        invokeBridge(com.common.decrypt_string.decrypt(new int[]{15393,86,64,83,76,72,79,70,116,81,99,68,71,78,83,68,100,79,85,68,83}));
    }

    /**
     * Sends `method` as the only map entry over service 7 and returns the bridge's result. It
     * returns null without calling when `status` is not 2 or the bridge is absent.
     */
    private Object invokeBridge(String method) {
        if (status != 2) {
            LogUtils.d(com.common.decrypt_string.decrypt(new int[]{21039,123,123,99,70,89,74,124,107,68,109,93,70,75,72,74}),
                    com.common.decrypt_string.decrypt(new int[]{52878,237,239,226,226,221,231,227,254,226,235,203,246,254,239,224,234,195,235,250,230,225,234,174}) + method +
                            com.common.decrypt_string.decrypt(new int[]{42733,205,139,140,132,129,136,137,205,139,130,159,205,157,129,152,138,132,131,205,158,153,140,153,136,205,208,205}) + status);
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put(com.common.decrypt_string.decrypt(new int[]{24074,111,114,122,107,100,110,85,103,111,126,98,101,110,85,100,107,103,111}), method);
        return bridge != null ? bridge.call(7, com.bykv.u.u.u.u.f.u().u(0, params).f(), null) : null;
    }

    @Override
    public int getLiveType() {
        Object result;
        // The whole `&&` chain forms the condition of the `?:`, so only a non-null `Boolean`
        // result from a live bridge can produce true.
        boolean live = bridge != null && isLive() && (result = invokeBridge(com.common.decrypt_string.decrypt(new int[]{6614,190,183,165,151,163,162,190,179,184,162,191,181,183,162,179,178}))) != null &&
                result instanceof Boolean ? (boolean) result : false;
        // For example, a live bridge that returns `Boolean.TRUE` gives 2, and any other case,
        // including null or a non-Boolean result, gives 1.
        return live ? 2 : 1;
    }

    @Override
    public boolean isLive() {
        return status == 2;
    }

    /**
     * Replaces `extras` only when the bridge returns a `JSONObject`. A null or other result keeps
     * the previous value.
     */
    private void loadExtraInfo() {
        Object o = invokeBridge(com.common.decrypt_string.decrypt(new int[]{13449,238,236,253,197,224,255,236,218,237,226,202,230,231,239,224,238}));
        if (o != null && o instanceof JSONObject) {
            extras = (JSONObject) o;
        }
    }

    /**
     * May return null until `loadExtraInfo` has stored a `JSONObject` from a live bridge.
     */
    @Override
    public JSONObject getExtraInfo() {
        return extras;
    }

    public void onStatusChanged(int status, String scheme, boolean blocked) {
        // Stored before the switch because `loadExtraInfo` goes through `invokeBridge`, which
        // requires `status` to already be 2.
        this.status = status;
        switch (status) {
            case 2:
                // `blocked` suppresses only the reporting; the logging and reloading below still
                // run.
                if (!blocked) {
                    EventReporter2.getInstance().reportFlag(true);
                }
                String tag = com.common.decrypt_string.decrypt(new int[]{5224,89});
                ToolsLogger.log(21, tag);
                ToolsLogger.log(20, tag);
                // Becoming live refreshes the bridge-provided status value and the extra info, in
                // that order.
                loadAppKeyFromBridge();
                loadExtraInfo();
                break;
            case 1:
                tag = com.common.decrypt_string.decrypt(new int[]{5224,89});
                ToolsLogger.log(21, tag);
                break;
            // For -3, reports a login event with `scheme` unless it is blocked. Any other status
            // is only stored.
            case -3:
                if (!blocked) {
                    EventReporter2.reportLogin(scheme, com.common.decrypt_string.decrypt(new int[]{40155,184,180,182,245,185,162,175,190,191,245,183,178,173,190,245,183,178,175,190}));
                }
                break;
            default:
        }
    }

    /**
     * Logs the outcome and posts an extra-info reload to the main thread. It reports status 2 or 1
     * for the cached ad, and on success with a known `adId` updates the cached `JsonModel` and
     * marks the matching item.
     */
    public void reportResult(boolean success, String message) {
        String msg = com.common.decrypt_string.decrypt(new int[]{53194,165,164,139,191,190,162,137,171,166,166,168,171,169,161,234,163,185,139,191,190,162,247}) +
                success + com.common.decrypt_string.decrypt(new int[]{41847,91,87,24,7,18,25,34,30,19,74}) + message + com.common.decrypt_string.decrypt(new int[]{14027,235,167,162,184,191,128,174,178,246,235}) + adId;
        String tag = com.common.decrypt_string.decrypt(new int[]{22893,57,57,33,4,27,8,62,41,6,47,31,4,9,10,8});
        LogUtils.e(tag, msg);
        // Runs on the main thread, so `extras` changes after this method has returned.
        ThreadUtils2.runOnMainThread(new NamedRunnable(com.common.decrypt_string.decrypt(new int[]{8929,134,132,149,173,136,151,132,178,133,138})) {
            @Override
            public void run() {
                loadExtraInfo();
            }
        });
        if (cachedRequest != null && cachedRequest.get() != null) {
            AdInfo info = cachedRequest.get();
            // The session id falls back to a fixed string when `sessionId` is null. The status
            // code is 2 on success and 1 on failure.
            AdEventReporter.reportStatus(info, sessionId != null ? sessionId : com.common.decrypt_string.decrypt(new int[]{1260}), success ? 2 : 1);
        }

        if (!success) return;

        if (adId == null) return;
        JsonModel model = CacheUtils.get(adId, JsonModel.class);

        if (model == null) {
            LogUtils.e(tag, com.common.decrypt_string.decrypt(new int[]{41959,136,137,166,146,147,143,164,134,139,139,133,134,132,140,199,139,142,148,147,130,137,130,149,199,142,148,199,137,146,139,139}));
            return;
        }

        Map<String, Object> extra = new HashMap<>();
        extra.put(com.common.decrypt_string.decrypt(new int[]{4398,65,94,75,64,113,91,71,74} ), message);
        // Mode 1 receives a map holding only the message. The model is looked up in `CacheUtils`
        // by `adId`.
        model.update(1, extra);

        markSuccessItem();
    }

    /**
     * Only acts when the cached ad's id matches `adId`, so a newer request does not mark an older
     * item.
     */
    private void markSuccessItem() {
        if (cachedRequest == null || cachedRequest.get() == null) return;

        AdInfo adInfo = cachedRequest.get();
        if (!TextUtils.equals(adInfo.getAdId(), adId)) return;

        AdExtraInfo2 exInfo = adInfo.getAdExtraInfo2();
        if (exInfo == null) return;

        JSONArray array = exInfo.getItems();
        if (array == null || array.length() == 0) return;

        try {
            // Only the first object whose type is 10002 gets the integer 1 under the key; later
            // matches are left untouched.
            for (int i = 0, n = array.length(); i < n; i++) {
                JSONObject o = array.optJSONObject(i);
                int type = o.optInt(com.common.decrypt_string.decrypt(new int[]{37249,245,248,241,228}));
                if (type == 10002) {
                    o.putOpt(com.common.decrypt_string.decrypt(new int[]{10170,201,206,219,206,207,201}), 1);
                    break;
                }
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Returns 12 without a bridge and 11 when not live. Otherwise it forwards a fixed method name
     * with an argument array (user info, `result`, `success`) over service 7 and returns 1.
     */
    @Override
    public int onPrepareResult(PrepareResult result, boolean success) {
        if (bridge == null) return 12;
        if (!isLive()) return 11;

        Map<String, Object> param = new HashMap<>();
        param.put(com.common.decrypt_string.decrypt(new int[]{33321,76,81,89,72,71,77,118,68,76,93,65,70,77,118,71,72,68,76}),
                com.common.decrypt_string.decrypt(new int[]{61361,195,212,192,196,212,194,197,245,200,240,196,197,217}));
        // The array order is the positional argument order the bridge receives.
        Object[] value = new Object[]{
                AdSdkManager.getInstance().getUserInfo(), result, success
        };
        param.put(com.common.decrypt_string.decrypt(new int[]{5782,243,238,230,247,248,242,201,251,243,226,254,249,242,201,230,247,228,247,251}), value);
        bridge.call(7, com.bykv.u.u.u.u.f.u().u(0, param).f(), null);
        return 1;
    }

    /**
     * Reads a URL, an id and optional extra JSON from `params`. It ignores an empty or disallowed
     * URL, and otherwise reports the launch either against the cached ad or as a new request.
     */
    public void handleLaunch(Map<String, String> params) {
        String url = params.get(com.common.decrypt_string.decrypt(new int[]{12166,234,231,228,227,234}));
        String id = params.get(com.common.decrypt_string.decrypt(new int[]{20421,183,160,180,154,172,161}));

        if (TextUtils.isEmpty(url)) return;

        if (!isAllowedUrl(url)) {
            LogUtils.d(com.common.decrypt_string.decrypt(new int[]{2133,1,1,25,60,35,48,6,17,62,23,39,60,49,50,48}),
                    com.common.decrypt_string.decrypt(new int[]{37207,57,56,35,119,33,54,59,62,51,119,59,54,53,50,59,119}) + url);
            return;
        }

        AdInfo info = cachedRequest != null ? cachedRequest.get() : null;
        String extra = params.get(com.common.decrypt_string.decrypt(new int[]{37992,9,12,55,13,16,28,26,9,55,12,9,28,9}));
        // The callback adds data only when `extra` is non-empty. It parses `extra` as JSON, adds
        // `id`, and nests the result in the event object. A malformed `extra` makes `fill` throw
        // `JSONException`.
        JsonCallback callback = new JsonCallback() {
            @Override
            public void fill(JSONObject object) throws JSONException {
                if (!TextUtils.isEmpty(extra)) {
                    JSONObject link = new JSONObject(extra);
                    link.put(com.common.decrypt_string.decrypt(new int[]{7562,248,239,251,213,227,238}), id);
                    object.put(com.common.decrypt_string.decrypt(new int[]{36513,192,197,254,196,217,213,211,192,254,197,192,213,192}), link);
                }
            }
        };
        if (info != null) {
            AdEventReporter.reportEvent(info, sessionId, url, callback);
            String html = info.getHtml();
            // An error detail is also reported when the cached ad's HTML does not equal `id`, with
            // that HTML appended to the reason.
            if (!TextUtils.equals(html, id)) {
                reportEvent(id, url, com.common.decrypt_string.decrypt(new int[]{9271,90,86,67,82,23,69,82,70,23,94,68,23}) + html);
            }
        } else {
            // Without a cached ad, a fresh request is sent tagged with `sessionId` and labelled
            // with the URL, and the missing ad is reported as an error.
            new AdRequestBuilder()
                    .setTag(sessionId).setLabel(url)
                    .send(callback);
            reportEvent(id, url, com.common.decrypt_string.decrypt(new int[]{61676,129,141,152,137,204,133,159,204,130,153,128,128}));
        }
    }

    /**
     * Packs the id, URL and reason into one JSON object and sends it as an error detail. `putOpt`
     * skips any null value instead of storing it.
     */
    private void reportEvent(String id, String url, String reason) {

        JSONObject j = new JSONObject();
        try {
            j.putOpt(com.common.decrypt_string.decrypt(new int[]{61003,57,46,58,20,34,47}), id);
            j.putOpt(com.common.decrypt_string.decrypt(new int[]{61184,108,97,98,101,108}), url);
            j.putOpt(com.common.decrypt_string.decrypt(new int[]{19533,32,40,62,44,42,40}), reason);
        } catch (JSONException ignored) {
        }

        EventReporter2.getInstance().reportErrorDetail(com.common.decrypt_string.decrypt(new int[]{31431,181,162,183,168,181,179,151,166,169,160,171,162,130,177,162,169,179}), j, null);
    }

    // Accepts values with the fixed prefix or from the lazily built set.
    private boolean isAllowedUrl(String url) {
        // A URL starting with the fixed prefix is accepted without building the set.
        if (url.startsWith(com.common.decrypt_string.decrypt(new int[]{53439,220,204,213,224,204,222,222,204}))) return true;

        if (allowedHosts == null) {
            allowedHosts = new HashSet<>(11);
            allowedHosts.add(com.common.decrypt_string.decrypt(new int[]{28736,51,33,33,51,31,37,33,51,57,48,44,33,57,33,34,44,37}));
            allowedHosts.add(com.common.decrypt_string.decrypt(new int[]{27733,39,48,52,57,10,52,32,33,61,10,38,33,52,33,32,38}));
            allowedHosts.add(com.common.decrypt_string.decrypt(new int[]{34903,59,62,33,50,8,39,54,57,50,59}));
            allowedHosts.add(com.common.decrypt_string.decrypt(new int[]{16252,16,21,10,25,35,25,4,21,8}));
            allowedHosts.add(com.common.decrypt_string.decrypt(new int[]{10103,26,25,7,27,40,2,4,18,5,40,20,27,24,4,18}));
            allowedHosts.add(com.common.decrypt_string.decrypt(new int[]{60573,254,241,244,254,246,252,239,248,252}));
            allowedHosts.add(com.common.decrypt_string.decrypt(new int[]{64640,229,238,244,229,242,211,229,227,244,233,239,238}));
            allowedHosts.add(com.common.decrypt_string.decrypt(new int[]{43883,6,2,5,2,52,27,7,10,18,10,9,7,14,52,25,14,10,7,52,24,3,4,28}));
            allowedHosts.add(com.common.decrypt_string.decrypt(new int[]{10103,26,25,7,27,40,2,4,18,5,40,20,27,24,4,18}));
            allowedHosts.add(com.common.decrypt_string.decrypt(new int[]{36429,32,35,61,33,18,62,41,38,18,33,36,43,40,46,52,46,33,40,18,62,57,44,57,56,62}));
        }
        // The lookup is an exact string match of the whole URL against the set entries.
        return allowedHosts.contains(url);
    }
}
