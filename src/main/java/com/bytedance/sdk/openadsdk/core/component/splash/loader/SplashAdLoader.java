/*
 * Chooses, from a numeric step, how a splash ad is fetched: straight from the network requester,
 * from the material cache through the loader2 loader, cache first with network fallback, both side
 * by side, or cache only. Each strategy wraps the caller's LoadCallback and forwards either a
 * SplashAdResult or a SplashAdInfo describing a failure. State shared between the parallel
 * callbacks lives on the instance: the last network result, the last cache failure and three
 * flags. The flags are never reset, so each instance is meant to handle one load. canUseCache and
 * shouldSkipCache are static gates that read slot config, report state and SDK settings.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashMaterialManager;
import com.bytedance.sdk.openadsdk.core.component.splash.data.loader.LoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRequest;
import com.bytedance.sdk.openadsdk.core.component.splash.loader2.SplashAdRequester;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.cache3.CacheInitializer;
import com.bytedance.sdk.openadsdk.core.settings2.ReportState;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

public class SplashAdLoader {
    private SplashRequest adModel;
    private LoadCallback<SplashAdResult, SplashAdInfo> callback;
    private SplashMaterialManager config;
    /**
     * Last network success in steps 2 and 3; a cache failure that arrives later copies its type
     * and load time onto it.
     */
    private SplashAdResult loadedResult;
    /**
     * Last cache failure in steps 2 and 3; a network success that arrives later takes its type and
     * load time from it.
     */
    private SplashAdInfo cachedResult;

    /**
     * Used by step 3 only: cacheLoaded and networkLoaded mark that each source has failed, and
     * resultSent marks that a success has been forwarded; all are read and written under the
     * instance lock.
     */
    volatile boolean cacheLoaded;
    volatile boolean networkLoaded;
    volatile boolean resultSent;

    /**
     * If model or callback is null, no field is set, which turns loadStep into a no-op; config is
     * stored only together with them and may itself be null.
     */
    public SplashAdLoader(SplashRequest model, LoadCallback<SplashAdResult, SplashAdInfo> callback, SplashMaterialManager config) {
        if (model != null && callback != null) {
            this.adModel = model;
            this.callback = callback;
            this.config = config;
        }
    }

    /**
     * Logs the step to both log sinks, then starts the matching strategy. A value outside 0 to 4
     * matches no case, so only the logging happens. Results reach the caller through callback from
     * whatever threads the requester and the cache loader use.
     */
    public void loadStep(int step) {
        if (adModel != null && callback != null) {
            String s = decrypt_string.decrypt(new int[]{25075, 159, 156, 146, 151, 178, 151, 211, 167, 138, 131, 150, 211});
            String logMsg = s + step;
            String tag3 = decrypt_string.decrypt(new int[]{27881, 186, 153, 133, 136, 154, 129, 182, 175, 156, 133, 133, 165, 128, 135, 130});
            LogUtils.log(tag3, logMsg);
            CacheInitializer.logWarn(tag3, s + step);
            //根据不同的步骤执行请求
            switch (step) {
                // Network only; the caller's callback receives the requester's outcome unchanged.
                case 0://直接请求接口
                    SplashAdRequester requester = new SplashAdRequester();
                    requester.requestSplash(adModel, callback);
                    break;
                // Cache first. A cache hit goes straight to the caller. A miss first copies its
                // type and load time onto the request, so the network request that follows is made
                // with them set.
                case 1:
                    com.bytedance.sdk.openadsdk.core.component.splash.loader2.SplashAdLoader baseLoader = new com.bytedance.sdk.openadsdk.core.component.splash.loader2.SplashAdLoader(config);
                    baseLoader.loadSplash(adModel, new LoadCallback<SplashAdResult, SplashAdInfo>() {
                        @Override
                        public void onSuccess(SplashAdResult result) {
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(SplashAdInfo error) {
                            if (error != null && adModel != null) {
                                adModel.setType(error.getType());
                                adModel.setLoadTime(error.getLoadTime());
                            }
                            //缓存获取失败，继续执行请求
                            SplashAdRequester requester = new SplashAdRequester();
                            requester.requestSplash(adModel, callback);
                        }
                    });
                    break;
                // Network and cache run side by side here and neither cancels the other, so the
                // caller may get one callback from each source.
                case 2://请求接口，同时处理缓存
                    SplashAdRequester requester1 = new SplashAdRequester();
                    requester1.requestSplash(adModel, new LoadCallback<SplashAdResult, SplashAdInfo>() {
                        @Override
                        public void onSuccess(SplashAdResult result) {
                            // Stored so that a cache failure arriving later can still stamp its
                            // type and load time onto this result; if the cache failed first,
                            // cachedResult is applied here instead.
                            loadedResult = result;
                            //记录加载时间
                            if (cachedResult != null && result != null) {
                                result.setType(cachedResult.getType());
                                result.setLoadTime(cachedResult.getLoadTime());
                            }

                            String logMsg = decrypt_string.decrypt(new int[]{2910, 86208, 93864, 96567, 93895, 88574, 99363, 92494, 88513, 126, 55, 45, 29, 63, 61, 54, 59, 126}) + result.getLogInfo();
                            CacheInitializer.logWarn(decrypt_string.decrypt(new int[]{43661, 222, 253, 225, 236, 254, 229, 210, 203, 248, 225, 225, 193, 228, 227, 230}), logMsg);
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(SplashAdInfo error) {
                            String logMsg = decrypt_string.decrypt(new int[]{35254, 119336, 126016, 130015, 125999, 121622, 67275, 118919, 66707, 150});
                            String tag = decrypt_string.decrypt(new int[]{20323, 48, 19, 15, 2, 16, 11, 60, 37, 22, 15, 15, 47, 10, 13, 8});
                            CacheInitializer.logWarn(tag, logMsg);
                            callback.onFailure(error);
                        }
                    });
                    // When shouldSkipCache is true, the return leaves loadStep at once, so the
                    // cache branch never starts and the network request is the only source.
                    AdSlotConfig slotConfig = adModel != null ? adModel.getAdSlot() : null;
                    ReportState reportState = adModel != null ? adModel.getReportState() : null;
                    if (shouldSkipCache(slotConfig, reportState)) {
                        return;
                    }
                    //进行缓存的处理
                    com.bytedance.sdk.openadsdk.core.component.splash.loader2.SplashAdLoader baseLoader1 = new com.bytedance.sdk.openadsdk.core.component.splash.loader2.SplashAdLoader(config);
                    baseLoader1.loadSplash(adModel, new LoadCallback<SplashAdResult, SplashAdInfo>() {
                        @Override
                        public void onSuccess(SplashAdResult result) {
                            String logMsg = decrypt_string.decrypt(new int[]{36053, 127942, 120717, 130748, 125260, 122485, 66472, 126661, 122442, 245, 188, 166, 150, 180, 182, 189, 176, 245}) + result.getLogInfo();
                            CacheInitializer.logWarn(decrypt_string.decrypt(new int[]{51154, 129, 162, 190, 179, 161, 186, 141, 148, 167, 190, 190, 158, 187, 188, 185}), logMsg);
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(SplashAdInfo error) {
                            // Saved so that a network success arriving after this failure copies
                            // its type and load time.
                            cachedResult = error;
                            String tag = decrypt_string.decrypt(new int[]{30212, 87, 116, 104, 101, 119, 108, 91, 66, 113, 104, 104, 72, 109, 106, 111});
                            String logMsg = decrypt_string.decrypt(new int[]{24639, 73516, 80743, 70230, 66982, 78495, 126786, 80142, 126234, 31, 31});
                            CacheInitializer.logWarn(tag, logMsg);
                            //记录加载时间
                            if (loadedResult != null && error != null) {
                                loadedResult.setType(error.getType());
                                loadedResult.setLoadTime(error.getLoadTime());
                            }
                            callback.onFailure(error);
                        }
                    });
                    break;
                // Race between network and cache: the first success wins, and a failure is
                // reported only after both sources have failed.
                case 3:
                    //请求网络
                    SplashAdRequester requester3 = new SplashAdRequester();
                    requester3.requestSplash(adModel, new LoadCallback<SplashAdResult, SplashAdInfo>() {
                        @Override
                        public void onSuccess(SplashAdResult result) {
                            loadedResult = result;
                            // Checking and setting resultSent under one lock lets only the first
                            // success of the two sources reach the caller. For example, if the
                            // cache succeeds and then the network succeeds, the network result is
                            // dropped, although loadedResult was already recorded before the
                            // check.
                            synchronized (SplashAdLoader.this) {
                                if (resultSent) return;
                                resultSent = true;
                            }

                            //记录加载时间
                            if (cachedResult != null && result != null) {
                                result.setType(cachedResult.getType());
                                result.setLoadTime(cachedResult.getLoadTime());
                            }
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(SplashAdInfo error) {
                            boolean bothFailed;
                            // The flag write and the read of the other source's flag share one
                            // lock, so whichever failure finishes second sees the other flag and
                            // reports, while the first stays silent. If the cache succeeded,
                            // cacheLoaded stays false and this failure is never reported.
                            synchronized (SplashAdLoader.this) {
                                networkLoaded = true;
                                bothFailed = cacheLoaded;
                            }
                            //缓存也失败了再回调失败
                            if (bothFailed) {
                                callback.onFailure(error);
                            }
                        }
                    });
                    //同时请求缓存
                    com.bytedance.sdk.openadsdk.core.component.splash.loader2.SplashAdLoader baseLoader2 = new com.bytedance.sdk.openadsdk.core.component.splash.loader2.SplashAdLoader(config);
                    baseLoader2.loadSplash(adModel, new LoadCallback<SplashAdResult, SplashAdInfo>() {
                        @Override
                        public void onSuccess(SplashAdResult result) {
                            synchronized (SplashAdLoader.this) {
                                if (resultSent) return;
                                resultSent = true;
                            }
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(SplashAdInfo error) {
                            // Stored before the flag check, so a network success arriving later
                            // stamps this failure's type and load time onto its result.
                            cachedResult = error;
                            //记录加载时间
                            if (loadedResult != null && error != null) {
                                loadedResult.setType(error.getType());
                                loadedResult.setLoadTime(error.getLoadTime());
                            }
                            boolean bothFailed;
                            synchronized (SplashAdLoader.this) {
                                cacheLoaded = true;
                                bothFailed = networkLoaded;
                            }
                            //缓存失败不处理，等待网络的结果
                            if (bothFailed) {//如果网络请求也失败了
                                callback.onFailure(error);
                            }
                        }
                    });
                    break;
                // Cache only; both hit and miss pass straight through to the caller.
                case 4:
                    //只使用缓存
                    com.bytedance.sdk.openadsdk.core.component.splash.loader2.SplashAdLoader loader2 = new com.bytedance.sdk.openadsdk.core.component.splash.loader2.SplashAdLoader(config);
                    loader2.loadSplash(adModel, new LoadCallback<SplashAdResult, SplashAdInfo>() {
                        @Override
                        public void onSuccess(SplashAdResult result) {
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(SplashAdInfo error) {
                            callback.onFailure(error);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * @return 是否可以从缓存中获取资源
     */
    public static boolean canUseCache(AdSlotConfig slotConfig, ReportState reportState) {
        // True only when both arguments are present, the code id is non-empty and the error code
        // is zero or below; for example, errorCode 1 rules out the cache.
        return slotConfig != null
                && reportState != null
                && !TextUtils.isEmpty(slotConfig.getCodeId())
                && reportState.errorCode <= 0;
    }

    /**
     * Skips the cache branch of step 2 when the cache is usable and bit 8 of the settings refresh
     * count is set. A refresh count of 12 (binary 1100) gives 12 & 8 = 8, so the result is true; a
     * count of 5 gives 0, so it is false.
     */
    public static boolean shouldSkipCache(AdSlotConfig slotConfig, ReportState reportState) {
        return (canUseCache(slotConfig, reportState)
                && (com.bytedance.sdk.openadsdk.core.cache4.SdkSettings.getInstance().getRefreshCount()
                & 8) == 8);
    }
}
