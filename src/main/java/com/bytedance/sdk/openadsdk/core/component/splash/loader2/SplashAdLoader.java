/*
 * Loads splash ad material for one slot through the SplashMaterialManager passed in, and reports
 * either a SplashAdResult to the LoadCallback on success or the shared SplashAdInfo on failure.
 * loadSplash stores the request's slot id and ad slot config, runs the two gate checks in
 * isAdAllowed, and only then asks the manager for material keyed by the slot id. When the cache
 * setting read in the constructor is on, a loaded result must also pass a video cache step before
 * success is reported. Every failure path writes into the same splashResult instance, so repeated
 * loads on one loader reuse and overwrite that object.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader2;

import com.bytedance.sdk.openadsdk.core.AdLoader;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashCleaner;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashMaterialManager;
import com.bytedance.sdk.openadsdk.core.component.splash.data.loader.LoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRequest;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

/**
 * 功能描述：开屏广告素材加载工具
 */
public class SplashAdLoader {

    /**
     * 广告插槽结果，用于返回给外部，外部判断广告是否加载成功
     */
    private SplashAdInfo splashResult = new SplashAdInfo();

    /**
     * Supplies the slot availability check, the limit check and the material load; isAdAllowed
     * calls it without a null check, so it must be non-null.
     */
    private SplashMaterialManager materialManager;

    /**
     * 标识广告插槽Id，表示哪一个广告位置
     */
    private String slotId;

    /**
     * 开屏广告插槽
     */
    private AdSlotConfig adModel;

    /**
     * 是否允许对开屏广告进行缓存
     */
    private boolean reloadEnabled;

    /**
     * The cache setting is read once here, so a later settings change does not affect a loader
     * that already exists.
     */
    public SplashAdLoader( SplashMaterialManager materialManager) {
        this.materialManager = materialManager;
        reloadEnabled = AppContext.getSettings().isSplashCacheEnabled();
    }

    /**
     *  加载开屏广告
     */
    public void loadSplash(SplashRequest request, LoadCallback<SplashAdResult, SplashAdInfo> callback) {
        // A null request or callback returns without invoking the callback at all, so the caller
        // gets neither success nor failure.
        if (request == null || callback == null) {
            return;
        }
        // Marked preloaded before any check runs, so every failure this loader reports carries the
        // flag.
        splashResult.setPreloaded(true);
        // Both fields must be set before isAdAllowed, which reads them; adModel is also read later
        // when the cache result is recorded.
        adModel = request.getAdSlot();
        slotId = request.getSlotId();
        if (isAdAllowed()) {
            requestMaterial(slotId, callback);
        } else {
            callback.onFailure(splashResult);
        }
    }

    /**
     * Stops at the first failing check. Availability is tested before the limit, so a slot that is
     * both unavailable and over its limit reports error code 0, not 2.
     */
    private boolean isAdAllowed() {
        if (!materialManager.isSlotAvailable(slotId)) {
            splashResult.setErrorCode(0);
            splashResult.setType(1);
            splashResult.setSlotId(
                    decrypt_string.decrypt(new int[]{21653, 251, 250, 181, 246, 244, 246, 253, 240}));
            return false;
        }
        // A true return from checkAdLimit blocks the load here and reports error code 2 with type
        // 1.
        if (materialManager.checkAdLimit(adModel, true)) {
            splashResult.setErrorCode(2);
            splashResult.setType(1);
            splashResult.setSlotId(
                    decrypt_string.decrypt(new int[]{59446, 85, 87, 85, 94, 83, 22, 83, 78,
                            70, 95, 68, 83, 82}));
            return false;
        }
        return true;
    }

    /**
     * 请求素材资源
     *
     * @param materialKey 唯一值
     * @param callback    回调
     */
    private void requestMaterial(String materialKey, LoadCallback<SplashAdResult, SplashAdInfo> callback) {
        // The slot id from loadSplash is used as the material key.
        materialManager.loadMaterial(materialKey, new SplashMaterialManager.Callback() {
            @Override
            public void onLoaded(SplashAdResult result) {
                // With caching on, the null checks are left to checkVideoCache, which reports a
                // missing result or ad info as type 1 itself.
                if (reloadEnabled) {
                    checkVideoCache(result, callback);
                } else {
                    // Without caching, a null result and a result without ad info each fail as
                    // type 1 with different messages; only a result that has ad info reaches
                    // onSuccess.
                    if (result == null || result.getAdInfo() == null) {
                        if (result == null) {
                            splashResult.setType(1);
                            splashResult.setSlotId(
                                    decrypt_string.decrypt(new int[]{50186, 100, 101, 42, 107, 110, 42,
                                            103, 101, 110, 111, 102, 42, 105, 107, 105, 98, 111}));
                            callback.onFailure(splashResult);
                        } else if (result.getAdInfo() == null) {
                            splashResult.setType(1);
                            splashResult.setSlotId(
                                    decrypt_string.decrypt(new int[]{31762, 124, 125, 50, 97, 98, 126,
                                            115, 97, 122, 50, 127, 115, 102, 119, 96, 123, 115, 126}));
                            callback.onFailure(splashResult);
                        }
                    } else {
                        callback.onSuccess(result);
                    }
                }
            }

            @Override
            public void onError() {
                // Errors from the manager also report type 1, and no error code is set on this
                // path.
                splashResult.setType(1);
                splashResult.setSlotId(
                        decrypt_string.decrypt(new int[]{60417, 113, 96, 115, 114, 100, 33,
                                108, 96, 117, 100, 115, 104, 96, 109, 33, 103, 96, 104, 109}));
                callback.onFailure(splashResult);
            }
        });
    }

    /**
     * The callback is checked again here because this method is only entered from the manager
     * callback.
     */
    private void checkVideoCache(final SplashAdResult result,
            final LoadCallback<SplashAdResult, SplashAdInfo> callback) {
        if (callback == null) {
            return;
        }
        if (result != null && result.getAdInfo() != null) {
            AdInfo adInfo = result.getAdInfo();
            // The ad info's rotation and shake sensitivity values are passed to cacheVideo, and
            // its listener alone decides between success and failure.
            AppContext.getAdLoader().cacheVideo(adInfo.getRotation(), adInfo.getShakeSensitivity(), new AdLoader.CacheListener() {
                @Override
                public void onCacheResult(boolean isCache, long waitTime, long playerPrepareTime) {
                    // Every cache outcome, hit or miss, is recorded against the slot config before
                    // the callback is chosen.
                    SplashCleaner.recordCacheResult(adModel, isCache, waitTime, playerPrepareTime);
                    if (isCache) {
                        callback.onSuccess(result);
                    } else {
                        // A cache miss uses type 22, which keeps it apart from the type 1
                        // failures, and stores the wait time as the load time.
                        splashResult.setType(22);
                        splashResult.setSlotId(
                                decrypt_string.decrypt(new int[]{51877, 198, 205, 192, 198, 206, 133,
                                        214, 192, 215, 211, 192, 215, 133, 198, 196, 198, 205,
                                        192, 133, 208, 203, 196, 211, 196, 204, 201, 196, 199,
                                        201, 192}));
                        splashResult.setLoadTime(waitTime);
                        callback.onFailure(splashResult);
                    }
                }
            });
        } else {
            // A result without ad info cannot be cached, so it fails as type 1 without calling
            // cacheVideo.
            splashResult.setType(1);
            splashResult.setSlotId(
                    decrypt_string.decrypt(new int[]{26310, 165, 174, 163, 165, 173, 230, 181,
                            163, 180, 176, 163, 180, 230, 165, 167, 165, 174, 163, 230, 163,
                            180, 180, 169, 180}));
            callback.onFailure(splashResult);
        }
    }

}
