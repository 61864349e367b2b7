package com.bytedance.sdk.openadsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.HttpRequest;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdResponse2;
import com.bytedance.sdk.openadsdk.core.settings2.EventData2;
import com.bytedance.sdk.openadsdk.core.settings2.ReportEvent;
import com.bytedance.sdk.openadsdk.core.settings2.ReportState;
import com.bytedance.sdk.openadsdk.helper.CacheDirs;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's requests to the ad server: the ads of a slot, and the link data behind an ad event.
 * The server's address comes from the settings; without it (the server isn't here) a request
 * fails at once and the caller's error path runs.
 */
public final class AdLoader {
    private static final String TAG = "AdLoader";
    /** The request could not be sent or got no answer. */
    public static final int ERROR_NETWORK = -2;
    /** The server answered, but not with a usable JSON object. */
    public static final int ERROR_RESPONSE = -1;
    /** No answer within the caller's time limit. */
    public static final int ERROR_TIMEOUT = -3;

    private static final AdLoader INSTANCE = new AdLoader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** One request's outcome, delivered once on the main thread. */
    public interface JsonCallback<T> {
        void onError(int code, String message);

        void onSuccess(T data);
    }

    /**
     * The outcome of an ad request: the parsed response, or an error code and message; with the
     * request's report event (timing, slot). Delivered once on the main thread.
     */
    public interface AdLoadCallback {
        void onError(int code, String message, ReportEvent reportEvent);

        void onSuccess(AdResponse2 response, ReportEvent reportEvent);
    }

    /**
     * Whether a splash ad's video is in the video cache: isCache, how long the check waited (ms)
     * and how long a player took to get ready for it (ms; 0 when no player was prepared).
     */
    public interface CacheListener {
        void onCacheResult(boolean isCache, long waitTime, long playerPrepareTime);
    }

    private AdLoader() {
    }

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server for the link data behind an ad event (the URL and package to open). mode is
     * how the caller will open it (1: through the plugin, 2: by Intent); progress and sensitivity
     * are the ad's own values the server picks the link by. Without an answer within timeoutMs
     * the callback gets ERROR_TIMEOUT.
     */
    public void loadAd(EventData2 event, float progress, int sensitivity, final JsonCallback<JSONObject> callback,
                       int mode, long timeoutMs) {
        if (callback == null) {
            return;
        }
        final AtomicBoolean answered = new AtomicBoolean(false);
        JSONObject body = event == null ? new JSONObject() : event.toJson();
        try {
            body.put("progress", progress);
            body.put("sensitivity", sensitivity);
            body.put("mode", mode);
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getMessage());
        }
        if (timeoutMs > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (answered.compareAndSet(false, true)) {
                        callback.onError(ERROR_TIMEOUT, "timeout");
                    }
                }
            }, timeoutMs);
        }
        postJson("/link/", body, answered, callback, json -> json);
    }

    /**
     * Posts a creative's brief (its JSON) to the ad server for the rest of its info; the callback
     * gets the server's answer as it came (or onError without one).
     */
    public void loadJson(JSONObject body, final JsonCallback<DownloadResponse> callback) {
        if (callback == null) {
            return;
        }
        final AtomicBoolean answered = new AtomicBoolean(false);
        HttpRequest request = AdLoadManager.getInstance().getNetClient().newCallFactory();
        request.setUrl(AdUtils2.buildApiUrl("/creative/"));
        request.setJsonBody(body == null ? new JSONObject() : body);
        request.enqueue(new DownloadListener2() {
            @Override
            public void onResponse(BaseRequest request, final DownloadResponse response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answered.compareAndSet(false, true)) {
                            callback.onSuccess(response);
                        }
                    }
                });
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                deliverError(answered, callback, ERROR_NETWORK, e == null ? null : e.getMessage());
            }
        });
    }

    /**
     * Asks the ad server (the address set in the settings) for ads of the slot. adType says which
     * kind (5 feed, 6 interstitial, 9 native, ...). A slot that carries an ad payload (the host's
     * bidding result) is read without a request. A server error code, a failed request or an
     * unreadable answer reach the callback's onError.
     */
    public void loadAd(final AdSlotConfig slot, final ReportState state, final int adType,
                       final AdLoadCallback callback) {
        final ReportEvent event = new ReportEvent();
        event.setMaterial(slot);
        event.setStartTime(state != null ? state.createTime : System.currentTimeMillis());
        if (!TextUtils.isEmpty(slot.getContent())) {
            try {
                deliverAds(new JSONObject(slot.getContent()), slot, event, callback);
            } catch (JSONException e) {
                deliverAdError(ERROR_RESPONSE, "bad ad payload", event, callback);
            }
            return;
        }
        HttpRequest request = AdLoadManager.getInstance().getNetClient().newCallFactory();
        JSONObject body = buildAdRequest(slot, state, adType);
        request.setUrl(AppContext.getSettings().getAdRequestUrl());
        request.setJsonBody(body);
        // The security token's headers for this address and body (none before it is set up).
        com.bytedance.sdk.openadsdk.u.u.u token = com.bytedance.sdk.openadsdk.u.u.u.u();
        if (token != null) {
            request.putHeaders(token.u(AppContext.getSettings().getAdRequestUrl(),
                    String.valueOf(body).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
        request.enqueue(new DownloadListener2() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                event.setSentTime(response.getSentAtMillis());
                event.setDuration(response.getDuration());
                if (!response.isSuccess()) {
                    deliverAdError(response.getCode(), response.getMessage(), event, callback);
                    return;
                }
                try {
                    deliverAds(new JSONObject(response.getBody()), slot, event, callback);
                } catch (JSONException | NullPointerException e) {
                    deliverAdError(ERROR_RESPONSE, "bad response", event, callback);
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                deliverAdError(ERROR_NETWORK, e == null ? null : e.getMessage(), event, callback);
            }
        });
    }

    /**
     * Asks the ad server for a splash ad of the slot (adType: the splash type), within
     * timeoutSeconds: an answer that comes later is dropped and the callback hears ERROR_TIMEOUT
     * instead (0 or less: no limit).
     */
    public void loadSplashAd(AdSlotConfig slot, int adType, int timeoutSeconds, final AdLoadCallback callback) {
        final AtomicBoolean answered = new AtomicBoolean(false);
        final ReportEvent timeoutEvent = new ReportEvent();
        timeoutEvent.setMaterial(slot);
        timeoutEvent.setStartTime(System.currentTimeMillis());
        if (timeoutSeconds > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (answered.compareAndSet(false, true)) {
                        timeoutEvent.setCode(ERROR_TIMEOUT);
                        callback.onError(ERROR_TIMEOUT, "timeout", timeoutEvent);
                    }
                }
            }, timeoutSeconds * 1000L);
        }
        loadAd(slot, null, adType, new AdLoadCallback() {
            @Override
            public void onError(int code, String message, ReportEvent reportEvent) {
                if (answered.compareAndSet(false, true)) {
                    callback.onError(code, message, reportEvent);
                }
            }

            @Override
            public void onSuccess(AdResponse2 response, ReportEvent reportEvent) {
                if (answered.compareAndSet(false, true)) {
                    callback.onSuccess(response, reportEvent);
                }
            }
        });
    }

    /**
     * Tells the listener whether the video kept under cacheKey is in the video cache; when it is
     * not there yet, it looks once more after waitSeconds (0 or less: no wait). Answers on the
     * main thread.
     */
    public void cacheVideo(final String cacheKey, int waitSeconds, final CacheListener listener) {
        if (listener == null) {
            return;
        }
        final long start = SystemClock.elapsedRealtime();
        final boolean cached = isVideoCached(cacheKey);
        if (cached || waitSeconds <= 0 || TextUtils.isEmpty(cacheKey)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCacheResult(cached, 0, 0);
                }
            });
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onCacheResult(isVideoCached(cacheKey), SystemClock.elapsedRealtime() - start, 0);
            }
        }, waitSeconds * 1000L);
    }

    private static boolean isVideoCached(String cacheKey) {
        return !TextUtils.isEmpty(cacheKey)
                && new File(CacheDirs.getProxy(0).getVideoDir(), cacheKey).exists();
    }

    /** The request body: the app, the SDK, the slot, the kind of ad asked for and the device. */
    private static JSONObject buildAdRequest(AdSlotConfig slot, ReportState state, int adType) {
        JSONObject body = new JSONObject();
        try {
            AdSdkManager manager = AdSdkManager.getInstance();
            body.put("request_id", state != null ? state.sessionId : AdUtils2.randomUuid());
            body.put("app_id", manager.getAppId());
            body.put("app_name", manager.getAppName());
            body.put("sdk_version", SdkVersion.VERSION);
            body.put("ad_type", adType);
            JSONObject slotJson = new JSONObject();
            slotJson.put("id", slot.getCodeId());
            slotJson.put("type", slot.getSlotType());
            slotJson.put("width", slot.getExpressWidth());
            slotJson.put("height", slot.getExpressHeight());
            body.put("slot", slotJson);
            body.put("user_id", slot.getUserId());
            body.put("device", DeviceInfo.buildDeviceInfoJson(0));
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getMessage());
        }
        return body;
    }

    private void deliverAds(JSONObject json, AdSlotConfig slot, final ReportEvent event,
                            final AdLoadCallback callback) {
        final AdResponse2 response = AdResponse2.parse(json, slot);
        if (response.getCode() != 0) {
            deliverAdError(response.getCode(), response.getMessage(), event, callback);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                event.setElapsed(System.currentTimeMillis() - event.getStartTime());
                callback.onSuccess(response, event);
            }
        });
    }

    private void deliverAdError(final int code, final String message, final ReportEvent event,
                                final AdLoadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                event.setCode(code);
                event.setMessage(message);
                callback.onError(code, message, event);
            }
        });
    }

    private void deliverError(final AtomicBoolean answered, final JsonCallback<?> callback, final int code,
                              final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (answered.compareAndSet(false, true)) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * Asks the ad server to verify a reward (the request names the ad's play and the action); the
     * callback gets the server's verification, or onError without an answer.
     */
    public void loadAd(JSONObject request, final JsonCallback<AdResponse.ResponseWrapper> callback) {
        if (callback == null) {
            return;
        }
        postJson("/reward_verify/", request == null ? new JSONObject() : request, new AtomicBoolean(false), callback,
                AdResponse.ResponseWrapper::parse);
    }

    /** Reads a successful answer's JSON into what the caller gets. */
    private interface ResponseParser<T> {
        T parse(JSONObject json);
    }

    /**
     * Posts body to the ad server's path; the callback gets the parsed JSON of a successful answer,
     * or onError (the server's code, ERROR_RESPONSE for no JSON, ERROR_NETWORK without an answer),
     * once (answered) on the main thread.
     */
    private <T> void postJson(String path, JSONObject body, final AtomicBoolean answered, final JsonCallback<T> callback,
                              final ResponseParser<T> parser) {
        HttpRequest request = AdLoadManager.getInstance().getNetClient().newCallFactory();
        request.setUrl(AdUtils2.buildApiUrl(path));
        request.setJsonBody(body);
        request.enqueue(new DownloadListener2() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                if (response == null || !response.isSuccess()) {
                    deliverError(answered, callback, response == null ? ERROR_NETWORK : response.getCode(),
                            response == null ? "no response" : response.getMessage());
                    return;
                }
                try {
                    final T data = parser.parse(new JSONObject(response.getBody()));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (answered.compareAndSet(false, true)) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                } catch (JSONException | NullPointerException e) {
                    deliverError(answered, callback, ERROR_RESPONSE, "bad response");
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                deliverError(answered, callback, ERROR_NETWORK, e == null ? null : e.getMessage());
            }
        });
    }
}
