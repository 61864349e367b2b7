/*
 * Loads ads for three placement kinds through one shared request manager and turns each response
 * into presenters for the caller's callback. Each public load method records a start time and
 * sends a request with its own type code: 5 for express, 6 for interstitial, 9 for native. A
 * failed request is forwarded to the callback and reported. A successful response goes through
 * ThreadUtils2.postOrRun to a handler that builds presenters from template-material ads and may
 * start a video preload for each ad. The handler then reports the load and calls onSuccess, or
 * calls onError with -3 when no ads came back or -4 when none could become a presenter.
 */
package com.bytedance.sdk.openadsdk.core.component.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.openadsdk.ad.entity.result.AdPresenter;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.bytedance.sdk.openadsdk.core.AdLoader.AdLoadCallback;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ResponseMessages;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.mainthread.MainThreadBridge;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdResponse2;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.settings2.ReportEvent;
import com.bytedance.sdk.openadsdk.core.settings2.ReportState;
import com.bytedance.sdk.openadsdk.core.video.playback2.VideoPlayerHelper;
import com.bytedance.sdk.openadsdk.helper.LiveChecker;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告加载器
 *
 */
public class AdLoader {
    /**
     * Volatile so that a thread that sees a non-null value also sees the fully constructed
     * instance, which double-checked locking depends on.
     */
    private static volatile AdLoader sInstance;
    private final com.bytedance.sdk.openadsdk.core.AdLoader requestManager;

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two racing first callers from each building one.
     */
    public static AdLoader getInstance() {
        if (sInstance == null) {
            synchronized (AdLoader.class) {
                if (sInstance == null) {
                    sInstance = new AdLoader();
                }
            }
        }

        return sInstance;
    }

    private AdLoader() {
        // Fetched once when the singleton is built and shared by all three load methods.
        requestManager = AppContext.getAdLoader();
    }

    /**
     * 加载模版渲染广告
     *
     * @param context         上下文对象
     * @param adSlotConfig    广告位配置项
     * @param expressCallback 广告加载阶段回调
     */
    public void loadExpressAds(final Context context,
                               final AdSlotConfig adSlotConfig,
                               final com.bytedance.sdk.openadsdk.listener.load.ad.callback.ExpressAdCallback expressCallback) {

        // Taken before the request starts, so the load report made later in the handler covers
        // network and handling time.
        final long startTime = System.currentTimeMillis();
        ReportState reportState = new ReportState();
        // Only a MainThreadBridge callback has its creation time copied into updateTime; other
        // callbacks leave the ReportState as constructed.
        if (expressCallback != null && expressCallback instanceof MainThreadBridge) {
            reportState.updateTime = ((MainThreadBridge) expressCallback).getCreatedAt();
        }

        // Type code 5 goes to the request and again to each NativeVideoPresenter built in
        // handleExpressResult, so both use the same value.
        requestManager.loadAd(adSlotConfig, reportState, 5, new AdLoadCallback() {

            @Override
            public void onError(int code, String message, ReportEvent reportEvent) {

                // The caller hears about a failed request with the same code and message; the
                // event is then stamped with that code and reported.
                expressCallback.onError(code, message);

                reportEvent.setCode(code);
                ReportEvent.report(reportEvent);
            }

            @Override
            public void onSuccess(final AdResponse2 adResponse, final ReportEvent reportEvent) {
                // Handling is wrapped in a Runnable for ThreadUtils2.postOrRun, so presenter
                // creation, preloading and the success callback run where that helper dispatches
                // them.
                ThreadUtils2.postOrRun(new Runnable() {
                    @Override
                    public void run() {
                        handleExpressResult(adResponse,
                                context,
                                adSlotConfig,
                                startTime,
                                expressCallback,
                                reportEvent);
                    }
                });
            }
        });
    }

    /**
     * Ends in exactly one outcome: error -3 for a null or empty ad list, error -4 when no ad is
     * template material, or success with the presenter list. Both error paths also stamp and
     * report reportEvent; the success path reports through AdEventReporter instead.
     */
    private void handleExpressResult(AdResponse2 adResponse,
                                     Context context,
                                     AdSlotConfig adSlotConfig,
                                     long startTime,
                                     com.bytedance.sdk.openadsdk.listener.load.ad.callback.ExpressAdCallback expressCallback,
                                     ReportEvent reportEvent) {

        // A null list and an empty list are treated alike; returning here keeps the loop and
        // originAds.get(0) from running with no ads.
        if (adResponse.getAdList() == null || adResponse.getAdList().isEmpty()) {
            expressCallback.onError(-3,
                    ResponseMessages.getMessage(-3));

            reportEvent.setCode(-3);
            ReportEvent.report(reportEvent);
            return;
        }

        List<AdInfo> originAds = adResponse.getAdList();
        // Sized to the whole response as an upper bound, since only template-material ads are
        // added.
        List<AdPresenter> adPresenters = new ArrayList<>(originAds.size());
        for (AdInfo adInfo : originAds) {
            // Only ads whose isTemplateMaterial() is true reach the caller; the others can still
            // trigger a video preload below.
            if (adInfo.isTemplateMaterial()) {
                adPresenters.add(new NativeVideoPresenter(context, adInfo, 5, adSlotConfig));
            }

            // Preload gate: the ad must not be a non-live video ad, and it must have a video URL.
            // A video ad that is not live fails here. A live video ad with a URL, or a non-video
            // ad with one, goes on to the settings check.
            if (!(AdInfo.isVideoAd(adInfo) && !LiveChecker.isLive(adInfo))
                    && !TextUtils.isEmpty(AdSettings2.getVideoUrl(adInfo))
            ) {
                int adType = AdUtils2.getAdTypeValue(adInfo);
                // Both settings must allow it: the ad's type value, as a string, must be enabled,
                // and preloading must be switched on.
                if (AppContext.getSettings().isTypeEnabled(String.valueOf(adType))
                        && (AppContext.getSettings().isPreloadEnabled())) {

                    // Where they exist, the preload and backup video configs are both set to play
                    // mode 1 before the play config is built; a missing config is skipped.
                    if (AdSettings2.getPreloadVideoConfig(adInfo) != null) {
                        AdSettings2.getPreloadVideoConfig(adInfo).setPlayMode(1);
                    }

                    if (AdSettings2.getBackupVideoConfig(adInfo) != null) {
                        AdSettings2.getBackupVideoConfig(adInfo).setPlayMode(1);
                    }

                    // The config is created with 4 and given the ad and the slot type as extras,
                    // with 0 standing in for a missing slot config. Playback then starts with a
                    // null second argument.
                    VideoConfig videoConfig = AdSettings2.createVideoConfig(4, adInfo);
                    videoConfig.putExtra(decrypt_string.decrypt(new int[]{27180, 65, 77, 88, 73, 94, 69, 77, 64, 115, 65, 73, 88, 77}), adInfo);
                    videoConfig.putExtra(decrypt_string.decrypt(new int[]{8856, 249, 252, 199, 235, 244, 247, 236}), (adSlotConfig != null ? adSlotConfig.getSlotType() : 0));
                    VideoPlayerHelper.startPlay(videoConfig, null);
                }
            }
        }

        // The load report uses the first ad of the full response, which need not be one that
        // produced a presenter.
        if (!adPresenters.isEmpty()) {
            AdEventReporter.reportLoad(originAds.get(0), AdUtils2.getAdTypeName(adSlotConfig.getSlotType()), startTime);
            expressCallback.onSuccess(adPresenters);
        } else {
            // -4 tells the caller that ads came back but none could be turned into a presenter, as
            // distinct from -3, where there were no ads at all.
            expressCallback.onError(-4,
                    ResponseMessages.getMessage(-4));

            reportEvent.setCode(-4);
            ReportEvent.report(reportEvent);
        }
    }

    /**
     * 加载模版渲染广告
     *
     * @param context         上下文对象
     * @param adSlotConfig    广告位配置项
     * @param expressCallback 广告加载阶段回调
     */
    public void loadInterstitialAds(final Context context,
                                    final AdSlotConfig adSlotConfig,
                                    final com.bytedance.sdk.openadsdk.listener.load.ad.callback.ExpressAdCallback expressCallback) {

        final long startTime = System.currentTimeMillis();
        ReportState reportState = new ReportState();
        if (expressCallback != null && expressCallback instanceof MainThreadBridge) {
            reportState.updateTime = ((MainThreadBridge) expressCallback).getCreatedAt();
        }

        // Same flow as loadExpressAds but with type code 6, which handleInterstitialResult also
        // passes to each presenter.
        requestManager.loadAd(adSlotConfig, reportState, 6, new AdLoadCallback() {

            @Override
            public void onError(int code, String message, ReportEvent reportEvent) {

                expressCallback.onError(code, message);

                reportEvent.setCode(code);
                ReportEvent.report(reportEvent);
            }

            @Override
            public void onSuccess(final AdResponse2 adResponse, final ReportEvent reportEvent) {
                ThreadUtils2.postOrRun(new Runnable() {
                    @Override
                    public void run() {
                        handleInterstitialResult(adResponse,
                                context,
                                adSlotConfig,
                                startTime,
                                expressCallback,
                                reportEvent);
                    }
                });
            }
        });
    }

    /**
     * Follows the same steps and outcomes as handleExpressResult (-3, -4 or success), with 6 as
     * the presenter type code.
     */
    private void handleInterstitialResult(AdResponse2 adResponse,
                                          Context context,
                                          AdSlotConfig adSlotConfig,
                                          long startTime,
                                          com.bytedance.sdk.openadsdk.listener.load.ad.callback.ExpressAdCallback expressCallback,
                                          ReportEvent reportEvent) {
        if (adResponse.getAdList() == null || adResponse.getAdList().isEmpty()) {
            expressCallback.onError(-3,
                    ResponseMessages.getMessage(-3));

            reportEvent.setCode(-3);
            ReportEvent.report(reportEvent);
            return;
        }

        List<AdInfo> originAds = adResponse.getAdList();
        List<AdPresenter> adPresenters = new ArrayList<>(originAds.size());
        for (AdInfo adInfo : originAds) {
            if (adInfo.isTemplateMaterial()) {
                adPresenters.add(new NativeVideoPresenter(context, adInfo, 6, adSlotConfig));
            }

            // Same gate as in the express handler: ads that are not video ads, or are live,
            // qualify for preload when they have a video URL.
            if (!(AdInfo.isVideoAd(adInfo) && !LiveChecker.isLive(adInfo))
                    && !TextUtils.isEmpty(AdSettings2.getVideoUrl(adInfo))) {
                int adType = AdUtils2.getAdTypeValue(adInfo);
                if (AppContext.getSettings().isTypeEnabled(String.valueOf(adType))
                        && (AppContext.getSettings().isPreloadEnabled())) {

                    if (AdSettings2.getPreloadVideoConfig(adInfo) != null) {
                        AdSettings2.getPreloadVideoConfig(adInfo).setPlayMode(1);
                    }

                    if (AdSettings2.getBackupVideoConfig(adInfo) != null) {
                        AdSettings2.getBackupVideoConfig(adInfo).setPlayMode(1);
                    }

                    VideoConfig videoConfig = AdSettings2.createVideoConfig(4, adInfo);
                    videoConfig.putExtra(decrypt_string.decrypt(new int[]{46504, 197, 201, 220, 205, 218, 193, 201, 196, 247, 197, 205,
                            220, 201}), adInfo);
                    videoConfig.putExtra(decrypt_string.decrypt(new int[]{46781, 220, 217, 226, 206, 209, 210, 201}), (adSlotConfig != null ? adSlotConfig.getSlotType() : 0));
                    VideoPlayerHelper.startPlay(videoConfig, null);
                }
            }
        }

        if (!adPresenters.isEmpty()) {
            // As in the express handler, timing is measured from the start time taken in
            // loadInterstitialAds and reported against the first ad in the response.
            AdEventReporter.reportLoad(originAds.get(0), AdUtils2.getAdTypeName(adSlotConfig.getSlotType()), startTime);
            expressCallback.onSuccess(adPresenters);
        } else {
            expressCallback.onError(-4,
                    ResponseMessages.getMessage(-4));

            reportEvent.setCode(-4);
            ReportEvent.report(reportEvent);
        }
    }

    /**
     * 加载原生二方渲染广告
     *
     * @param context      上下文对象
     * @param adSlotConfig 广告位配置项
     */
    public void loadNativeAds(final Context context,
                              final AdSlotConfig adSlotConfig,
                              final com.bytedance.sdk.openadsdk.listener.load.ad.callback.NativeAdCallback nativeAdCallback) {

        final long startTime = System.currentTimeMillis();

        ReportState reportState = new ReportState();
        if (nativeAdCallback != null && nativeAdCallback instanceof MainThreadBridge) {
            reportState.updateTime = ((MainThreadBridge) nativeAdCallback).getCreatedAt();
        }

        // Type code 9; the success handler builds WebPageAdapter presenters rather than
        // NativeVideoPresenter.
        requestManager.loadAd(adSlotConfig, reportState, 9, new AdLoadCallback() {

            @Override
            public void onError(int code, String message, ReportEvent reportEvent) {

                nativeAdCallback.onError(code, message);

                reportEvent.setCode(code);
                ReportEvent.report(reportEvent);
            }

            @Override
            public void onSuccess(final AdResponse2 adResponse, final ReportEvent reportEvent) {
                ThreadUtils2.postOrRun(new Runnable() {
                    @Override
                    public void run() {
                        handleNativeResult(adResponse,
                                context,
                                adSlotConfig,
                                startTime,
                                nativeAdCallback,
                                reportEvent);
                    }
                });
            }
        });

    }

    /**
     * Same three outcomes as the other handlers. It differs in two ways: presenters are
     * WebPageAdapter instances, and the preload gate skips the video and live checks.
     */
    private void handleNativeResult(AdResponse2 adResponse,
                                    Context context,
                                    AdSlotConfig adSlotConfig,
                                    long startTime,
                                    com.bytedance.sdk.openadsdk.listener.load.ad.callback.NativeAdCallback nativeAdCallback,
                                    ReportEvent reportEvent) {

        if (adResponse.getAdList() == null || adResponse.getAdList().isEmpty()) {
            nativeAdCallback.onError(-3, ResponseMessages.getMessage(-3));

            reportEvent.setCode(-3);
            ReportEvent.report(reportEvent);
            return;
        }

        List<AdInfo> originAds = adResponse.getAdList();
        List<AdPresenter> adPresenters = new ArrayList<>(originAds.size());
        for (AdInfo adInfo : originAds) {
            if (adInfo.isTemplateMaterial()) {
                adPresenters.add(new WebPageAdapter(context, adInfo, 9, adSlotConfig));
            }

            // Any ad with a non-empty video URL goes on to the settings check, whether or not it
            // is a video ad or live.
            if (!TextUtils.isEmpty(AdSettings2.getVideoUrl(adInfo))) {
                int adType = AdUtils2.getAdTypeValue(adInfo);
                if (AppContext.getSettings().isTypeEnabled(String.valueOf(adType))
                        && (AppContext.getSettings().isPreloadEnabled())) {

                    if (AdSettings2.getPreloadVideoConfig(adInfo) != null) {
                        AdSettings2.getPreloadVideoConfig(adInfo).setPlayMode(1);
                    }

                    if (AdSettings2.getBackupVideoConfig(adInfo) != null) {
                        AdSettings2.getBackupVideoConfig(adInfo).setPlayMode(1);
                    }

                    VideoConfig videoConfig = AdSettings2.createVideoConfig(4, adInfo);
                    videoConfig.putExtra(decrypt_string.decrypt(new int[]{35806, 179, 191, 170, 187, 172, 183, 191, 178, 129, 179,
                            187, 170, 191}), adInfo);
                    videoConfig.putExtra(decrypt_string.decrypt(new int[]{41582, 15, 10, 49, 29, 2, 1, 26}), (adSlotConfig != null ? adSlotConfig.getSlotType() : 0));
                    VideoPlayerHelper.startPlay(videoConfig, null);
                }
            }
        }

        if (!adPresenters.isEmpty()) {
            AdEventReporter.reportLoad(originAds.get(0), AdUtils2.getAdTypeName(adSlotConfig.getSlotType()), startTime);
            // Only reached when at least one template-material ad produced a WebPageAdapter.
            nativeAdCallback.onSuccess(adPresenters);
        } else {
            nativeAdCallback.onError(-4,
                    ResponseMessages.getMessage(-4));

            reportEvent.setCode(-4);
            ReportEvent.report(reportEvent);
        }
    }
}
