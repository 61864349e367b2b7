/*
 * Prepares a splash ad's video for playback and reports the outcome through a SplashLoadListener.
 * The request's video info is checked in order: it must be present, have a non-empty mime type and
 * yield a cache key. A VideoConfig is then built from the ad info, and the video cache proxy is
 * asked whether the video is already stored. A cached video succeeds at once and reports playback
 * timing. Otherwise, a network-limited ad type with no connection fails, media type 3 succeeds
 * without preloading, and anything else is preloaded through VideoPlayerHelper, whose callbacks
 * report success or failure.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.listener.PreloadListener;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.cache.VideoCacheConfig;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.contract.SplashLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashLoadListener;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashMaterialResult;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashRequest;
import com.bytedance.sdk.openadsdk.core.cache3.CacheInitializer;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.video.playback2.VideoPlayerHelper;
import com.bytedance.sdk.openadsdk.helper.CacheDirs;
import com.common.decrypt_string;

import java.util.Map;

public class SplashVideoLoader implements SplashLoader {
    /**
     * Shared failure record, overwritten on each call; loadVideo marks it cached before any check,
     * so every failure it reports carries cached true.
     */
    private SplashAdInfo resultCache = new SplashAdInfo();

    @Override
    public void load(SplashRequest request, SplashLoadListener<SplashMaterialResult, SplashAdInfo> callback) {
        loadVideo(request, callback);
    }

    private void loadVideo(SplashRequest request, SplashLoadListener<SplashMaterialResult, SplashAdInfo> callback) {
        // A null request or callback returns without any callback.
        if (request == null || callback == null) return;
        resultCache.setType(request.getType());
        resultCache.setMaterial(request.getAdInfo());
        int adType = request.getAdType();
        VideoInfo videoInfo = request.getVideoInfo();
        resultCache.setCached(true);
        if (videoInfo == null) {
            resultCache.setType(2);
            resultCache.setSlotId(decrypt_string.decrypt(new int[]{48102, 136, 137, 198, 144, 143, 130, 131, 137, 198, 143, 136, 128, 137}));
            callback.onFailure(resultCache);
            return;
        }
        String mimeType = videoInfo.getMimeType();
        if (TextUtils.isEmpty(mimeType)) {
            resultCache.setType(2);
            resultCache.setSlotId(decrypt_string.decrypt(new int[]{28015, 1, 0, 79, 25, 6, 11, 10, 0, 79, 26, 29, 3}));
            callback.onFailure(resultCache);
            return;
        }
        //cache key为空时由mimeType计算
        String cacheKey = videoInfo.getCacheKey();
        // An empty cache key falls back to a hash of the mime type, so the empty check below fails
        // only if that hash is empty too.
        cacheKey = TextUtils.isEmpty(cacheKey) ? HashUtils.hash(mimeType) : cacheKey;
        if (TextUtils.isEmpty(cacheKey)) {
            resultCache.setType(2);
            resultCache.setSlotId(decrypt_string.decrypt(new int[]{62513, 95, 94, 17, 71, 88, 85, 84, 94, 17, 82, 80, 89, 82, 84, 17, 87, 88, 93, 84, 95, 80, 92, 84}));
            callback.onFailure(resultCache);
            return;
        }
        String tag = decrypt_string.decrypt(new int[]{47855, 188, 159, 131, 142, 156, 135, 176, 169, 154, 131, 131, 163, 134, 129, 132});
        String msg = decrypt_string.decrypt(new int[]{10688, 97120, 108221, 106502, 110929, 87264, 85648});
        CacheInitializer.logWarn(tag, msg);
        AdInfo adInfo = request.getAdInfo();
        // With no ad info the method returns after logging and never calls the listener.
        if (adInfo == null) return;
        boolean isSplashInteractionAd = request.isInteractive();
        videoInfo.setCacheFlag(1);
        // A buffer size of 0 is replaced by 30 * 10240 = 307200; any other size is kept.
        if (videoInfo.getBufferSize() == 0) {
            videoInfo.setBufferSize(30 * 10240);
        }
        VideoConfig videoConfig;
        // Interactive splash ads build their config with mode 2, all others with mode 3.
        if (isSplashInteractionAd) {
            videoConfig = AdSettings2.createVideoConfig(2, adInfo);
        } else {
            videoConfig = AdSettings2.createVideoConfig(3, adInfo);
        }
        videoConfig.putExtra(decrypt_string.decrypt(new int[]{64104, 5, 9, 28, 13, 26, 1, 9, 4, 55, 5, 13, 28, 9}), adInfo);
        //使用统一的缓存进行判断
        long startTime = SystemClock.elapsedRealtime();
        // The cache check goes through the proxy chosen from the ad's dynamic info. On a hit the
        // listener gets a success with fromCache true first; only then is the retry count set to 1
        // and the milliseconds elapsed since startTime reported.
        if (CacheDirs.getProxy(adInfo.getDynamicInfo()).isCached(videoConfig)) {
            SplashMaterialResult result = new SplashMaterialResult(request.getAdInfo(), request.getType());
            result.setSuccess(true);
            result.setFromCache(true);
            result.setTag(request.getTag());
            result.setLogTag(request.getLogTag());
            callback.onSuccess(result);
            videoConfig.setRetryCount(1);
            long duration = SystemClock.elapsedRealtime() - startTime;
            VideoPlayerHelper.reportPlayback(videoConfig, adInfo, duration);
            return;
        }
        // When the settings mark this ad type as network-limited and no network is connected, the
        // load fails instead of trying to download.
        boolean canAdVideo = AppContext.getSettings().isNetworkLimited(String.valueOf(adType));
        if (canAdVideo && !NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            resultCache.setType(2);
            resultCache.setSlotId(decrypt_string.decrypt(new int[]{43531, 101, 110, 127, 124, 100, 121, 96, 43, 110, 121, 121, 100, 121}));
            callback.onFailure(resultCache);
            return;
        }
        // Media type 3 succeeds without preloading; the result carries the preload config from
        // AdSettings2 instead.
        if (request.getAdInfo() != null && request.getAdInfo().getMediaType() == 3) {
            SplashMaterialResult result = new SplashMaterialResult(request.getAdInfo(), request.getType());
            result.setSuccess(true);
            result.setFromCache(false);
            result.setTag(request.getTag());
            result.setLogTag(request.getLogTag());
            result.setVideoConfig(AdSettings2.getPreloadVideoConfig(request.getAdInfo()));
            callback.onSuccess(result);
            return;
        }
        VideoCacheConfig.callListener();
        preloadVideoAd(videoConfig, request, request.getAdInfo(), callback);
    }

    /**
     * Any null argument, or ad info for which AdSettings2 returns no video info, returns silently.
     * Otherwise onPreloaded reports a non-cached success with no download response, and
     * onPreloadFailed reports a type 2 failure on the shared record.
     */
    private void preloadVideoAd(VideoConfig videoConfig, SplashRequest request, AdInfo adInfo, SplashLoadListener<SplashMaterialResult, SplashAdInfo> callback) {
        if (adInfo == null || callback == null || request == null || videoConfig == null) return;
        if (AdSettings2.getVideoInfo(adInfo) == null) return;
        VideoPlayerHelper.startPlay(videoConfig, new PreloadListener() {
            @Override
            public void onPreloaded(VideoConfig videoConfig, int preloadSize) {
                if (callback != null) {
                    SplashMaterialResult result = new SplashMaterialResult(request.getAdInfo(), request.getType());
                    result.setSuccess(true);
                    result.setFromCache(false);
                    result.setDownloadResponse((Map<String, String>) null);
                    result.setTag(request.getTag());
                    result.setLogTag(request.getLogTag());
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onPreloadFailed(VideoConfig videoConfig, int errorCode, String msg) {
                if (callback != null) {
                    resultCache.setType(2);
                    resultCache.setSlotId(decrypt_string.decrypt(new int[]{7484, 76, 78, 89, 80, 83, 93, 88, 28, 74, 85, 88, 89, 83, 28, 90, 93, 85, 80}));
                    callback.onFailure(resultCache);
                }
            }
        });
    }
}
