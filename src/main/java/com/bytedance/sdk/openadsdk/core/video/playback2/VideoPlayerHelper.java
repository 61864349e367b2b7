/*
 * Prepares a video preload for a VideoConfig, may first query a bridge service for parameters,
 * then starts a shared loader and reports each outcome as an ad event. startPlay checks the
 * config, takes the AdInfo stored in its extras and runs loadVideo, either directly or through
 * ThreadUtils2.runOnMainThread. On every path that does not throw, loadVideo or the bridge
 * callback writes status fields into the config's JSON through recordStatus and then calls
 * playWithListener. playWithListener sets timeouts and may stop early with a report. Otherwise it
 * starts a lazily created Loader or the legacy cache manager, and passes loader callbacks to the
 * caller's listener and to the report methods.
 */
package com.bytedance.sdk.openadsdk.core.video.playback2;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bykv.vk.openvk.component.video.api.listener.PreloadListener;
import com.bykv.vk.openvk.component.video.api.loader.Loader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.manager.CacheManager2;
import com.bykv.vk.openvk.component.video.cache.download.task.CacheLoader;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.video.preload.VideoPreloader;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SystemInfo;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.bridge.RequestJsonBuilder;
import com.bytedance.sdk.openadsdk.core.bridge.ResponseWrapper;
import com.bytedance.sdk.openadsdk.core.bridge.AdBridgeService;
import com.bytedance.sdk.openadsdk.core.bridge.ServiceCallback;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.bytedance.sdk.openadsdk.report.model.ReportEvent;
import com.bytedance.sdk.openadsdk.report.MediaReport;
import com.bytedance.sdk.openadsdk.report.TrackingReport;
import com.bytedance.sdk.openadsdk.report.UrlDurationReport;
import com.bytedance.sdk.openadsdk.report.VideoReport;
import com.bytedance.sdk.openadsdk.report.event.AdEventReporter;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoPlayerHelper {

    /**
     * Loader for play mode 1, created on first use and shared by all later calls. It is volatile
     * so the unlocked null check in getPlayer sees a fully built instance.
     */
    private static volatile Loader primaryPlayer;
    /**
     * Loader for every play mode other than 1, shared and created lazily in the same way as
     * primaryPlayer.
     */
    private static volatile Loader fallbackPlayer;

    /**
     * Uses double-checked locking on the class monitor, so each loader is built at most once even
     * under concurrent calls. Nothing ever resets either loader.
     */
    private static Loader getPlayer(VideoConfig config) {
        if (config.getPlayMode() == 1) {
            if (primaryPlayer == null) {
                synchronized (VideoPlayerHelper.class) {
                    if (primaryPlayer == null) {
                        primaryPlayer = new VideoPreloader();
                    }
                }
            }
            return primaryPlayer;
        }
        if (fallbackPlayer == null) {
            synchronized (VideoPlayerHelper.class) {
                if (fallbackPlayer == null) {
                    fallbackPlayer = new CacheLoader();
                }
            }
        }
        return fallbackPlayer;
    }

    /**
     * Signals failure through onPreloaded with state -100, not onPreloadFailed. A playback report with cost
     * 0 is sent only for ad codes 3, 4, 7 or 8.
     */
    private static void dispatchFailure(VideoConfig config, PreloadListener listener, AdInfo adInfo) {
        if (listener != null) {
            listener.onPreloaded(config, -100);
        }
        if (adInfo != null && (isRetryableCode(AdUtils2.getAdTypeValue(adInfo)) || isTimeoutCode(AdUtils2.getAdTypeValue(adInfo)))) {
            reportPlayback(config, adInfo, 0L);
        }
    }

    public static void startPlay(final VideoConfig config, final PreloadListener listener) {
        if (config == null) {
            // With no config there is no AdInfo to look up. The listener receives a null config
            // and state -100, and no report is sent.
            dispatchFailure(null, listener, null);
            return;
        }
        // Debug text carrying the buffer size and the cacheable flag of the request.
        String msg = decrypt_string.decrypt(new int[]{20436, 164, 166, 177, 184, 187, 181, 176, 130, 189, 176, 177, 187, 244}) + config.getBufferSize()
                + decrypt_string.decrypt(new int[]{21133, 173}) + config.isCacheable();
        LogUtils.d(decrypt_string.decrypt(new int[]{22389, 5, 28, 1, 20, 12, 20, 42, 16, 13, 1, 42, 5, 25, 0, 18, 28, 27}), msg);

        // The AdInfo is fetched before validation so that the early-failure path below can still
        // send its report.
        final AdInfo adInfo = getVideoModel(config);
        // A config with nothing to buffer and no caching has nothing to load. For example, buffer
        // size 0 with cacheable false fails here, while buffer size 0 with cacheable true
        // continues.
        if (config.getBufferSize() <= 0 && !config.isCacheable()) {
            dispatchFailure(config, listener, adInfo);
            return;
        }
        // On the main thread the work is wrapped in a NamedRunnable and handed to runOnMainThread.
        // Off the main thread, loadVideo runs synchronously on the caller's thread.
        if (ThreadUtils2.isMainThread()) {
            ThreadUtils2.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{29644, 175, 191, 166, 147, 186, 156, 190, 169, 160, 163, 173, 168})) {
                @Override
                public void run() {
                    loadVideo(config, listener, adInfo);
                }
            });
        } else {
            loadVideo(config, listener, adInfo);
        }
    }

    private static void loadVideo(final VideoConfig config, final PreloadListener listener, final AdInfo adInfo) {
        try {
            // Wall-clock start; the costMs written by recordStatus is measured from here.
            // playWithListener keeps its own elapsedRealtime clock for loader timings.
            final long startTime = System.currentTimeMillis();
            // Without AdInfo the code is 0, which isRetryableCode rejects, so such requests never
            // reach the bridge service.
            int code = adInfo != null ? AdUtils2.getAdTypeValue(adInfo) : 0;
            boolean available = AdSdkManager.getInstance().isNetworkAvailable(AppContext.getContext());
            String tag = decrypt_string.decrypt(new int[]{14528, 176, 169, 180});
            // The bridge is tried only for ad codes 7 or 8 while the network is up. For example,
            // code 3 with the network available falls to failWithTimeout with sub-code -6, and the
            // video still loads.
            if (!isRetryableCode(code) || !available) {
                LogUtils.d(tag, decrypt_string.decrypt(new int[]{53503, 150, 140, 223, 144, 139, 151, 154, 141, 223, 158, 155}));
                failWithTimeout(config, listener, adInfo, startTime, available);
                return;
            }
            // The bridge path also needs component 10003 to be present. If it is absent, the
            // request takes the same fallback as above.
            if (AppContext.getComponent(10003) != null) {
                AdBridgeService service = AutoService.get(AdBridgeService.class);
                if (service != null && service.isAvailable()) {
                    // The same request JSON goes to the service and to reportResult, so the logged
                    // result is tied to the request that produced it.
                    final JSONObject requestJson = new RequestJsonBuilder().build(config);
                    service.invoke(decrypt_string.decrypt(new int[]{38889, 159, 128, 141, 140, 134, 182, 138, 136, 138, 129, 140}), requestJson, new ServiceCallback() {
                        @Override
                        protected ValueSet onResponse(int serviceCode, ResponseWrapper response) {
                            EventReporter2.getInstance().reportResult(response == null ? null : response.getResult(), requestJson);
                            // parseResponse returns null on every path, so the callback hands
                            // nothing back to the service.
                            return VideoPlayerHelper.parseResponse(serviceCode, response, config, listener, startTime, adInfo);
                        }
                    });
                    // Loading now starts only from the callback. If the service never responds,
                    // playWithListener is never called for this request.
                    return;
                } else {
                    // Service missing or unavailable: records sub-code -8 with service code -1000
                    // and loads the video without bridge parameters.
                    recordStatus(config, -1000, -8, decrypt_string.decrypt(new int[]{65058, 76, 77, 86, 2, 75, 76, 75, 86}), null, System.currentTimeMillis() - startTime);
                    playWithListener(config, listener, adInfo);
                }
            } else {
                LogUtils.d(tag, decrypt_string.decrypt(new int[]{14355, 122, 96, 51, 96, 118, 97, 101, 122, 112, 118, 51, 117, 114, 127, 96, 118}));
                failWithTimeout(config, listener, adInfo, startTime, available);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed here. The listener gets no callback from this
            // path unless playWithListener already ran.
            LogUtils.e(decrypt_string.decrypt(new int[]{40637, 205, 212, 201, 157, 205, 207, 216, 217, 212, 222, 201, 157, 216, 207, 207, 210, 207, 135}) + e.getMessage());
        }
    }

    /**
     * Records service code -1000 with sub-code -6 when the network is up or -9 when it is down,
     * then loads anyway. The bridge skip therefore never blocks playback.
     */
    private static void failWithTimeout(VideoConfig config, PreloadListener listener, AdInfo adInfo, long startTime, boolean available) {
        recordStatus(config, -1000, available ? -6 : -9, decrypt_string.decrypt(new int[]{55775, 189, 173, 182, 187, 184, 186, 255, 182, 172, 255, 177, 170, 179, 179}), null, System.currentTimeMillis() - startTime);
        playWithListener(config, listener, adInfo);
    }

    /**
     * Each missing layer (response -2, result -3, value set -4) records its own sub-code and still
     * loads. A successful result with JSON replaces the codes; anything else keeps -1000 and -5.
     */
    private static ValueSet parseResponse(int code, ResponseWrapper response, VideoConfig config, PreloadListener listener, long startTime, AdInfo adInfo) {
        try {
            if (response == null) {
                recordStatus(config, -1000, -2, decrypt_string.decrypt(new int[]{9173, 167, 176, 166, 160, 185, 161, 152, 186, 177, 176, 185, 245, 188, 166, 245, 187, 160, 185, 185}), null, System.currentTimeMillis() - startTime);
                playWithListener(config, listener, adInfo);
                return null;
            }
            Result result = response.getResult();
            if (result == null) {
                recordStatus(config, -1000, -3, decrypt_string.decrypt(new int[]{51974, 116, 99, 117, 115, 106, 114, 38, 111, 117, 38, 104, 115, 106, 106}), null, System.currentTimeMillis() - startTime);
                playWithListener(config, listener, adInfo);
                return null;
            }
            ValueSet valueSet = result.values();
            if (valueSet == null) {
                recordStatus(config, -1000, -4, decrypt_string.decrypt(new int[]{65272, 142, 153, 148, 141, 157, 216, 145, 139, 216, 150, 141, 148, 148}), null, System.currentTimeMillis() - startTime);
                playWithListener(config, listener, adInfo);
                return null;
            }
            // The value set is read by slot index: 2 and 3 and 4 as JSON objects, 5 as a string.
            JSONObject json = valueSet.objectValue(2, JSONObject.class);
            String jsonString = valueSet.stringValue(5);
            JSONObject extra = valueSet.objectValue(3, JSONObject.class);
            JSONObject error = valueSet.objectValue(4, JSONObject.class);
            int recordCode = -1000;
            int recordSubCode = -5;
            String message = null;
            if (result.isSuccess() && json != null) {
                LogUtils.i(decrypt_string.decrypt(new int[]{9417, 185, 160, 189, 233, 189, 168, 186, 162, 243}) + json + decrypt_string.decrypt(new int[]{3519, 159, 221, 202, 204, 214, 133}) + jsonString);
                // Missing keys fall back to -1 and 200. For example, a success JSON without either
                // key records code -1 with sub-code 200.
                recordCode = json.optInt(decrypt_string.decrypt(new int[]{15691, 59, 34, 63, 42, 50, 42, 20, 40, 42, 40, 35, 46, 20, 56, 34, 49, 46}), -1);
                recordSubCode = json.optInt(decrypt_string.decrypt(new int[]{51269, 53, 44, 49, 36, 60, 36, 26, 38, 42, 33, 32}), 200);
                message = decrypt_string.decrypt(new int[]{63390, 237, 235, 253, 253, 251, 237, 237});
                // Writes the received JSON and codes into the config before recordStatus and
                // playWithListener use it.
                RequestJsonBuilder.apply(config, json, recordCode, recordSubCode);
            }
            // A failed result keeps the default codes. The message becomes the error JSON text
            // only when an error object is present, otherwise it stays null.
            if (!result.isSuccess()) {
                LogUtils.i(decrypt_string.decrypt(new int[]{58191, 63, 38, 59, 117}) + extra + decrypt_string.decrypt(new int[]{40796, 124, 57, 46, 46, 51, 46, 102}) + error);
                if (error != null) {
                    message = error.toString();
                }
            }
            recordStatus(config, recordCode, recordSubCode, message, extra, System.currentTimeMillis() - startTime);
            playWithListener(config, listener, adInfo);
            return null;
        } catch (Exception e) {
            // Any exception, including one thrown from playWithListener, is logged here and the
            // method returns null.
            LogUtils.i(decrypt_string.decrypt(new int[]{48335, 191, 166, 187, 245, 239, 170, 189, 189, 160, 189, 245}) + e.getMessage());
        }
        return null;
    }

    /**
     * Mutates the config's own JSON object in place. With org.json, a null message or extraInfo
     * removes that key rather than storing null. If a put fails, the keys after it are not written
     * and the failure is only logged.
     */
    private static void recordStatus(VideoConfig config, int serviceCode, int configCode, String message, JSONObject extraInfo, long costMs) {
        JSONObject json = config.getJsonConfig();
        try {
            json.put(decrypt_string.decrypt(new int[]{13240, 200, 209, 204, 217, 193, 217, 231, 219, 217, 219, 208, 221, 231, 203, 209, 194, 221}), serviceCode);
            json.put(decrypt_string.decrypt(new int[]{1056, 80, 73, 84, 65, 89, 65, 127, 67, 79, 68, 69}), configCode);
            json.put(decrypt_string.decrypt(new int[]{43325, 77, 84, 73, 92, 68, 92, 98, 80, 78, 90}), message);
            json.put(decrypt_string.decrypt(new int[]{58765, 232, 245, 249, 210, 253, 225, 248, 234, 228, 227, 210, 238, 226, 233, 232}), SystemInfo.getInfo());
            json.put(decrypt_string.decrypt(new int[]{42260, 100, 117, 119, 127, 117, 115, 113}), extraInfo);
            json.put(decrypt_string.decrypt(new int[]{8284, 46, 41, 50, 3, 40, 61, 47, 55, 3, 49, 53, 48, 48, 47}), costMs);
        } catch (Exception e) {
            LogUtils.i(decrypt_string.decrypt(new int[]{28420, 116, 109, 112, 62, 36, 101, 96, 96, 62}) + e.getMessage());
        }
    }

    /**
     * Returns the AdInfo stored in the config's extras. Returns null if the config is null, the
     * entry is missing, or it holds another type.
     */
    public static AdInfo getVideoModel(VideoConfig config) {
        if (config == null) {
            return null;
        }
        Object extra = config.getExtra(decrypt_string.decrypt(new int[]{21862, 11, 7, 18, 3, 20, 15, 7, 10, 57, 11, 3, 18, 7}));
        return extra instanceof AdInfo ? (AdInfo) extra : null;
    }

    private static void playWithListener(final VideoConfig config, final PreloadListener listener, final AdInfo adInfo) {
        // Fixed connect, read and write timeouts of 6000, set before any load starts.
        config.setConnectTimeout(6000);
        config.setReadTimeout(6000);
        config.setWriteTimeout(6000);
        if (adInfo != null) {
            // When LiveMetricsReporter allows reporting, the method returns before any load starts
            // and the listener is never called.
            if (LiveMetricsReporter.canReport(adInfo)) {
                return;
            }
            // A value of 400 sends only a finish report, with no load and no listener callback.
            // Any other value sends a preload report before loading.
            if (config.getJsonIntSecond() == 400) {
                reportFinish(config, adInfo);
                return;
            }
            reportPreload(config, adInfo);
        }
        // Monotonic start time, so the costs reported from the callbacks are unaffected by
        // wall-clock changes.
        final long startTimestampMs = SystemClock.elapsedRealtime();
        Loader.Listener realListener = new Loader.Listener() {
            @Override
            public void onStatus(VideoConfig target, int state) {
                if (listener != null) {
                    listener.onPreloaded(target, state);
                }
                if (adInfo != null) {
                    long costMs = SystemClock.elapsedRealtime() - startTimestampMs;
                    VideoPlayerHelper.reportPlayback(config, adInfo, costMs);
                }
                LogUtils.dMulti(decrypt_string.decrypt(new int[]{3081, 95, 96, 109, 108, 102, 89, 123, 108, 101, 102, 104, 109, 92, 125, 96, 101, 122}),
                        new Object[]{decrypt_string.decrypt(new int[]{23478, 198, 223, 194, 150, 217, 216, 224, 223, 210, 211, 217, 230, 196, 211, 218, 217, 215, 210, 229, 195, 213, 213, 211, 197, 197, 140, 150}), config.getCacheKey()});
            }

            @Override
            public void onError(VideoConfig target, int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onPreloadFailed(target, errorCode, errorMessage);
                }
                if (adInfo != null) {
                    long costMs = SystemClock.elapsedRealtime() - startTimestampMs;
                    VideoPlayerHelper.reportFailure(config, adInfo, costMs, errorCode, errorMessage);
                }
                LogUtils.dMulti(decrypt_string.decrypt(new int[]{1733, 147, 172, 161, 160, 170, 149, 183, 160, 169, 170, 164, 161, 144, 177, 172, 169, 182}),
                        new Object[]{decrypt_string.decrypt(new int[]{25109, 101, 124, 97, 53, 122, 123, 67, 124, 113, 112, 122, 69, 103, 112, 121, 122, 116, 113, 83, 116, 124, 121, 47, 53}), config.getCacheKey()});
            }

            // The caller's listener sees a stopped load (onProgress) as onPreloaded. Reporting, however, uses
            // reportFinish rather than reportPlayback.
            @Override
            public void onProgress(VideoConfig target, int state) {
                if (listener != null) {
                    listener.onPreloaded(target, state);
                }
                if (adInfo != null) {
                    VideoPlayerHelper.reportFinish(config, adInfo);
                }
                LogUtils.dMulti(decrypt_string.decrypt(new int[]{14192, 38, 25, 20, 21, 31, 32, 2, 21, 28, 31, 17, 20, 37, 4, 25, 28, 3}),
                        new Object[]{decrypt_string.decrypt(new int[]{9992, 120, 97, 124, 40, 107, 105, 102, 107, 109, 100, 50, 40}), config.getCacheKey()});
            }
        };
        try {
            // Play mode 0 on devices below API 23 goes through the legacy cache manager
            if (config.getPlayMode() != 0 || Build.VERSION.SDK_INT >= 23) {
                // getPlayer chooses the VideoPreloader for play mode 1 and the CacheLoader
                // otherwise.
                Loader player = getPlayer(config);
                player.start(AppContext.getContext(), config, realListener);
            } else {
                // enqueue receives no listener, so realListener is never called on this path.
                CacheManager2.getInstance().enqueue(config);
            }
        } catch (Exception e) {
            // Synchronous start failures are surfaced as onPreloadFailed with code -1 and reported with
            // the same code.
            if (listener != null) {
                LogUtils.dMulti(decrypt_string.decrypt(new int[]{2623, 105, 86, 91, 90, 80, 111, 77, 90, 83, 80, 94, 91, 106, 75, 86, 83, 76}),
                        new Object[]{decrypt_string.decrypt(new int[]{21635, 243, 234, 247, 163, 230, 251, 224, 230, 243, 247, 234, 236, 237, 163, 236, 237, 213, 234, 231, 230, 236, 211, 241, 230, 239, 236, 226, 231, 197, 226, 234, 239, 185, 163}), config.getCacheKey()});
                listener.onPreloadFailed(config, -1, e.getMessage());
            }
            if (adInfo != null) {
                long costMs = SystemClock.elapsedRealtime() - startTimestampMs;
                VideoPlayerHelper.reportFailure(config, adInfo, costMs, -1, e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Matches the branch condition in playWithListener: every report method is skipped exactly
     * when play mode 0 runs below API 23, the legacy cache-manager case.
     */
    private static boolean isSupported(VideoConfig config) {
        return Build.VERSION.SDK_INT >= 23 || config.getPlayMode() != 0;
    }

    private static void reportPreload(VideoConfig config, AdInfo adItem) {
        if (!isSupported(config)) {
            return;
        }
        // A cacheable config reports its resolved content length, and a non-cacheable one its
        // buffer size.
        long bufferSize = config.isCacheable() ? config.getResolvedContentLength() : config.getBufferSize();
        String tag = AdUtils2.getAdTypeName(adItem);
        JSONObject jsonParams = AdEventReporter.buildEventParams(config, null, -1, config.getPlayMode(), adItem);
        VideoReport event = new VideoReport(config.getMimeType(), bufferSize);
        event.setVideoController(config);
        AdEventReporter.reportVideoEvent(new ReportEvent<>(adItem, tag, jsonParams, event));
    }

    private static void reportFailure(VideoConfig config, AdInfo adItem, long costMs, int errorCode, String errorMessage) {
        if (!isSupported(config)) {
            return;
        }
        String tag = AdUtils2.getAdTypeName(adItem);
        JSONObject jsonParams = AdEventReporter.buildEventParams(config, null, -1, config.getPlayMode(), adItem);
        TrackingReport event = new TrackingReport();
        event.setUrl(config.getMimeType());
        // The start-time field carries the buffer size and the end-time field the elapsed cost.
        // The error code goes into the status.
        event.setStartTime(config.getBufferSize());
        event.setEndTime(costMs);
        event.setStatus(errorCode);
        // An empty or null error message is replaced with the same fixed string that is also used
        // as the event message.
        event.setType(TextUtils.isEmpty(errorMessage) ? decrypt_string.decrypt(new int[]{33571}) : errorMessage);
        event.setMessage(decrypt_string.decrypt(new int[]{33571}));
        event.setVideoController(config);
        AdEventReporter.reportTrackingEvent(new ReportEvent<>(adItem, tag, jsonParams, event));
    }

    /**
     * Also called from dispatchFailure with cost 0 when the ad code is 3, 4, 7 or 8.
     */
    public static void reportPlayback(VideoConfig config, AdInfo adItem, long costMs) {
        if (!isSupported(config)) {
            return;
        }
        String tag = AdUtils2.getAdTypeName(adItem);
        JSONObject jsonParams = AdEventReporter.buildEventParams(config, null, -1, config.getPlayMode(), adItem);
        MediaReport event = new MediaReport();
        event.setUrl(config.getMimeType());
        event.setStartTime(config.getBufferSize());
        event.setEndTime(costMs);
        event.setVideoController(config);
        // The total-size field works as a flag: 1 only when the retry count is exactly 1, and 0
        // for any other count.
        if (config.getRetryCount() == 1) {
            event.setTotalSize(1L);
        } else {
            event.setTotalSize(0L);
        }
        LogUtils.d(decrypt_string.decrypt(new int[]{15484, 12, 21, 8}), decrypt_string.decrypt(new int[]{5313, 173, 174, 162, 160, 173, 158, 162, 160, 162, 169, 164, 251}) + event.getTotalSize());
        AdEventReporter.reportMediaEvent(new ReportEvent<>(adItem, tag, jsonParams, event));
    }

    private static void reportFinish(VideoConfig config, AdInfo adItem) {
        if (!isSupported(config)) {
            return;
        }
        String tag = AdUtils2.getAdTypeName(adItem);
        JSONObject jsonParams = AdEventReporter.buildEventParams(config, null, -1, config.getPlayMode(), adItem);
        // The finish report carries only the MIME type and buffer size, with no timing.
        UrlDurationReport event = new UrlDurationReport(config.getMimeType(), config.getBufferSize());
        event.setVideoController(config);
        AdEventReporter.reportUrlDurationEvent(new ReportEvent<>(adItem, tag, jsonParams, event));
    }

    /**
     * Codes 7 and 8 are the only ones allowed onto the bridge path in loadVideo. They also trigger
     * the zero-cost report in dispatchFailure.
     */
    private static boolean isRetryableCode(int errorCode) {
        return errorCode == 8 || errorCode == 7;
    }

    /**
     * Codes 3 and 4 are checked only in dispatchFailure, where they add the zero-cost playback
     * report.
     */
    private static boolean isTimeoutCode(int errorCode) {
        return errorCode == 3 || errorCode == 4;
    }
}
