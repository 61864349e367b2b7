/*
 * Presents a native ad that can play video. It wraps a NativeExpressAdView and builds or reuses a
 * NativeVideoTsView as the ad view, or a separate web view for ads that LiveJsonChecker.isEcMallAd
 * accepts. It passes the player's load, error, progress and completion callbacks on to an
 * app-supplied VideoAdListener. Status pushed by the view's controller callback is copied into a
 * ProcessState that getState returns. Progress updates also drive an optional 15 or 30 second
 * countdown for a CountdownListener. The video panel is wired only once both a registered
 * container and a video view exist.
 */
package com.bytedance.sdk.openadsdk.core.component.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.openadsdk.ads.nativead.BaseNativeAd;
import com.bytedance.sdk.openadsdk.ads.nativead.base.NativeAd;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.NativeAdViewBinder;
import com.bytedance.sdk.openadsdk.core.cache3.CrashLogger;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.live.EcMallWebView;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.live.check.LiveJsonChecker;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState.StateSource;
import com.bytedance.sdk.openadsdk.core.nativeview.NativeExpressAdView;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.settings2.ExtraConfig;
import com.bytedance.sdk.openadsdk.core.tracking.lifecycle.PlayerStateTracker;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeDrawVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.UGenVideoPanelView;
import com.bytedance.sdk.openadsdk.feed.api.video.event.PlayEventListener;
import com.bytedance.sdk.openadsdk.feed.api.video.listener.CountdownListener;
import com.bytedance.sdk.openadsdk.feed.api.video.listener.VideoAdListener;
import com.bytedance.sdk.openadsdk.helper.LiveChecker;
import com.bytedance.sdk.openadsdk.mediation.MediationNativeManagerDefault;
import com.bytedance.sdk.openadsdk.mediation.bridge.api.ad.nativead.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.api.ad.nativead.MediationNativeManager;
import com.bytedance.sdk.openadsdk.report.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.report.model.ReportExtra;
import com.bykv.vk.openvk.component.video.api.ad.VideoAd;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoAdInteractionListener;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoAdLoadListener;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NativeVideoPresenter extends BaseNativeAd implements VideoAd, VideoAdLoadListener, VideoAdInteractionListener, StateSource {
    /**
     * Receives the forwarded player callbacks. It may stay null, in which case each forwarding
     * method does nothing.
     */
    private VideoAdListener playListener;

    /**
     * Ad view built in the constructor and passed to the base class. Ad data, context, auto-play
     * flags and the express view are all read through it.
     */
    private NativeExpressAdView videoContext;
    /**
     * Policy key read from the ad once at construction. It is used as the lookup key for both the
     * auto-play policy and the mute setting in AppContext settings.
     */
    private int muteSetting;
    /**
     * Lazily cached width and height pair. While loadVideoSize returns null it stays null, so each
     * size getter retries the lookup.
     */
    private int[] videoSize = null;
    private boolean playStarted = false;
    /**
     * Held weakly, so once the view is collected, getAdView and createVideoView build a new one
     * instead of returning a dead view.
     */
    private WeakReference<NativeVideoTsView> videoView = null;
    /**
     * Set only by registerViewForInteraction. While it is null, updateVideoPanel returns early.
     */
    private volatile WeakReference<ViewGroup> containerRef = null;
    private PlayEventListener playEventListener;
    private CountdownListener countdownListener;
    //上次通知的倒计时秒数
    private volatile int lastCountdown;
    //当前倒计时是否结束
    private volatile boolean countdownFinished;

    /**
     * Snapshot of playback state, overwritten on each controller status callback from the video
     * view built in getAdView.
     */
    protected ProcessState multiProData;

    /**
     * Package-private, so instances come from elsewhere in this package. The superclass already
     * holds the new express view, and the cast below keeps a typed handle to that same object.
     */
    NativeVideoPresenter(Context context, AdInfo ad, int templateType, AdSlotConfig slot) {
        super(new NativeExpressAdView(context, ad, templateType, slot, true));
        videoContext = (NativeExpressAdView)getNativeAdView();
        videoContext.getExpressView().bindAd(this);
        this.templateType = templateType;
        this.adSlot = slot;
        multiProData = new ProcessState();
        // The policy must be read before applyAutoPlayPolicy, because that method looks up the
        // auto-play policy with this value.
        muteSetting = AdUtils2.readExtPolicyKey(ad);
        applyAutoPlayPolicy(muteSetting);
        // adClickListener is a field initializer, which Java runs before this constructor body, so
        // it is already non-null here.
        videoContext.setAdInteractionListener(adClickListener);
    }

    /**
     * Sends both plain and creative clicks on the express view to the current video view's
     * onAdClick. A click is dropped when no video view is alive. onAdShow is deliberately empty.
     */
    private AdInteractionListener adClickListener =     new AdInteractionListener(null) {
        @Override
        public void onAdClicked(View view, NativeAd ad) {
            if (videoView != null && videoView.get() !=null){
                videoView.get().onAdClick();
            }
        }

        @Override
        public void onAdCreativeClick(View view, NativeAd ad) {
            if (videoView != null && videoView.get() !=null){
                videoView.get().onAdClick();
            }
        }

        @Override
        public void onAdShow(NativeAd ad) {

        }
    };


    /**
     * Only replaces the weak reference. Unlike createVideoView, it neither informs videoContext
     * nor calls updateVideoPanel.
     */
    public void setVideoView(NativeVideoTsView videoView){
        this.videoView = new WeakReference<>(videoView);
    }

    public NativeVideoTsView getVideoView(){
        return videoView != null?videoView.get():null;
    }
    int templateType;
    AdSlotConfig adSlot;


    public int getTemplateType() {
        return templateType;
    }

    public int getMuteSetting() {
        return muteSetting;
    }

    /**
     * Reports whether playStarted was set, which happens only in the play-event listener's
     * getVideoUrl.
     */
    @Override
    public boolean isActive() {
        return playStarted;
    }

    /**
     * Builds a fresh view each call, a draw-style one when drawView is true, and makes it the
     * current view for both this presenter and videoContext. updateVideoPanel here finishes the
     * panel wiring if a container was registered earlier; otherwise registerViewForInteraction
     * will do it later.
     */
    public NativeVideoTsView createVideoView(boolean drawView){
        NativeVideoTsView vTsView;
        if (drawView){
            vTsView = new NativeDrawVideoTsView(videoContext.getContext(),videoContext.getAdData());
        }else{
            vTsView = new NativeVideoTsView(videoContext.getContext(),videoContext.getAdData(),false,false, AdUtils2.getAdTypeName(templateType),false,false);
        }
        videoView = new WeakReference<>(vTsView);
        videoContext.setVideoView(videoView);
        videoContext.updateAdViews();
        updateVideoPanel();
        return vTsView;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                  List<View> creativeViews, List<View> dislikeViews,
                  List<View> videoViews,
                  View skipView, AdInteractionListener listener) {
        // Must be stored before updateVideoPanel, which reads containerRef to find the container.
        this.containerRef = new WeakReference<>(container);
        updateVideoPanel();
        super.registerViewForInteraction(container, clickViews, creativeViews, dislikeViews, videoViews, skipView, listener);
    }

    /**
     * Links the video view's panel to the express view and tells the video view which container it
     * was registered in. Every prerequisite (container, video view, express view, panel) is
     * checked in turn, and any missing one makes this a silent no-op. That is why it runs both
     * after registration and after view creation.
     */
    private void updateVideoPanel() {
        if (containerRef == null){
            return;
        }
        ViewGroup container = containerRef.get();
        if (container == null)
            return;
        if (videoView == null)
            return;
        NativeVideoTsView tsView = videoView.get();
        if (tsView == null) {
            return;
        }
        NativeAdViewBinder adRender = videoContext.getExpressView();
        if (adRender == null)
            return;
        UGenVideoPanelView panel = tsView.getGenVideoPanelView();
        if (panel == null) {
            return;
        }
        panel.setAdSlot(adSlot);
        adRender.setVideoPanel(panel);
        tsView.setRegisterContainer(container);
    }

    private WeakReference<View> webView = null;

    /**
     * Reuses the cached web view while it is still reachable and otherwise builds a new one.
     * Template type 9 passes 6 to the constructor; every other template passes 1.
     */
    private View getEcMallView() {
        View result = webView != null?webView.get():null;
        if (result == null) {
            EcMallWebView ecMallWebView = new EcMallWebView(videoContext.getContext(),videoContext.getAdData(),
                    templateType == 9?6:1);
            webView = new WeakReference<>(ecMallWebView);
            result = ecMallWebView;
        }
        return result;
    }

    /**
     * Returns null without ad data or context, and the web view for ads that isEcMallAd accepts.
     * For a video ad, an existing live view is returned as is, without starting play. Otherwise a
     * new view is built, every listener is attached, and the view is returned only if startPlay
     * succeeds. Any exception during setup makes the result null.
     */
    @Override
    public View getAdView() {
        if (videoContext.getAdData() == null || videoContext.getContext() == null) {
            return null;
        }
        if (LiveJsonChecker.isEcMallAd(videoContext.getAdData())) {
            return getEcMallView();            //电商直播广告使用EcMall网页视图
        }

        NativeVideoTsView tsView = null;
        if (isVideoPlayable()) {
            try {
                NativeVideoTsView existingView = videoView != null ? videoView.get() : null;
                if (existingView != null) {
                    return existingView;
                }
                // The new view is stored in videoView even if startPlay later fails, so the next
                // call returns it through the early exit above.
                tsView = createVideoView(false);
                tsView.setVideoAdClickListenerTTNativeAd(this);
                tsView.setAdCreativeClickListener(new NativeVideoTsView.CreativeClickListener() {
                    @Override
                    public void onCreativeClick(View clickedView, int source) {
                        if (videoContext.getExpressView() != null) {
                            videoContext.getExpressView().onCreativeClick(clickedView, source);
                        }
                    }
                });
                // Resets the shared last play time to -1 each time a new video view is set up.
                AdSdkManager.getInstance().setLastPlayTime(-1L);

                tsView.setControllerStatusCallBack(new NativeVideoTsView.ControllerStatusCallback() {
                    @Override
                    public void onStatusChanged(boolean isPlaying, long playTotalTime, long playCurrentTime, long networkSpeed, boolean isPlayComplete, boolean netSpeedCategory) {
                        // Copies every status field into the shared snapshot that getState hands
                        // out.
                        if (multiProData != null){
                            multiProData.playing = isPlaying;
                            multiProData.duration = playTotalTime;
                            multiProData.position = playCurrentTime;
                            multiProData.networkSpeed = networkSpeed;
                            multiProData.playComplete = isPlayComplete;
                            multiProData.netSpeedCategory = netSpeedCategory;
                        }
                    }
                });

                tsView.setVideoAdLoadListener(this);
                tsView.setVideoAdInteractionListener(this);
                // For template 5, when the express view asks to auto-play on start, the slot's own
                // auto-play flag wins; otherwise the express view's flag is used, as for every
                // other template.
                if (5 == templateType){
                    tsView.setIsAutoPlay(videoContext.isAutoPlayOnStart()?adSlot.isAutoPlay():videoContext.isAutoPlay());
                }else{
                    tsView.setIsAutoPlay(videoContext.isAutoPlay());
                }
                // Mute is decided from settings by the same muteSetting key that chose the
                // auto-play policy.
                tsView.setIsQuiet(AppContext.getSettings().isMuteEnabled(muteSetting));
                PlayerStateTracker stateTracker = videoContext.getExpressView().getPlayerStateTracker();
                if (stateTracker != null){
                    // Registers this presenter with the view's player state tracker, so a click on
                    // the view can read this player's state while it plays.
                    stateTracker.addListener(this);
                }
            } catch (Exception e) {
                tsView = null;
            }
        }
        CrashLogger.getInstance().setAdModel(videoContext.getAdData()).setSdkVersion(templateType).setRetryCount(muteSetting);
        // startPlay must report success for the view to be returned. A video view that could not
        // start therefore yields null, and callers such as registerMediationViews leave their
        // container unchanged.
        if (isVideoPlayable() && tsView != null && tsView.startPlay(0L,true,false)) {
            return tsView;
        }
        return null;
    }

     boolean isVideoPlayable() {
        return AdInfo.isVideoAd(videoContext.getAdData());
    }


    /**
     * Maps the policy to the two auto-play flags using the network type at construction time only.
     * Policy 3 turns auto-play off. Policies 1, 2 and 5 turn it on only on matching networks
     * (Wi-Fi; 3G, Wi-Fi or 4G; Wi-Fi or 4G), and on other networks leave both flags at their
     * existing values. Policy 4 sets only the any-network flag. Other values change nothing.
     */
    private void applyAutoPlayPolicy(int muteSetting) {
        int autoPlaypolicy = AppContext.getSettings().getAutoPlayPolicy(muteSetting);
        // 设置自动数据流量策略
        if (3 == autoPlaypolicy) {
            videoContext.setAutoPlayOnAnyNetwork(false);
            //从不自动播放（点击播放）
            videoContext.setAutoPlayEnabled(false);
        } else if (1 == autoPlaypolicy) {
            if (NetworkUtils.isWifi(videoContext.getContext())) {
                videoContext.setAutoPlayOnAnyNetwork(false);
                //仅Wi-Fi网络自动播放
                videoContext.setAutoPlayEnabled(true);
            }
        } else if (2 == autoPlaypolicy) {
            if (NetworkUtils.is3G(videoContext.getContext())
                    || NetworkUtils.isWifi(videoContext.getContext())
                    || NetworkUtils.is4G(videoContext.getContext())) {
                videoContext.setAutoPlayOnAnyNetwork(false);
                videoContext.setAutoPlayEnabled(true);
            }
        } else if (4 == autoPlaypolicy) {
            //任何网络下自动播放
            videoContext.setAutoPlayOnAnyNetwork(true);
        } else if (5 == autoPlaypolicy) {
            if (NetworkUtils.isWifi(videoContext.getContext()) || NetworkUtils.is4G(videoContext.getContext())) {
                videoContext.setAutoPlayEnabled(true);
            }
        }
    }

    @Override
    public void setVideoAdListener(VideoAdListener videoAdListener) {
        playListener = videoAdListener;
    }

    /**
     * Duration in seconds. Live ads always report 0, which also makes every total duration in the
     * play-event reports 0.
     */
    @Override
    public double getVideoDuration() {
        if (LiveChecker.isLive(videoContext.getAdData())) {
            return 0;
        } else {
            return AdSettings2.getVideoDuration(videoContext.getAdData());
        }
    }

    /**
     * Returns the cached width, or 1280 when no size is known or the lookup throws. For example, a
     * parsed pair of {720, 1280} gives 720.
     */
    @Override
    public int getVideoWidth() {
        try {
            if (videoSize == null) {
                videoSize = loadVideoSize();
            }
            if (videoSize != null &&  videoSize.length >= 2) {
                return videoSize[0];
            }
        } catch (Throwable throwable) {
            // The error is only logged; control falls through to the default width.
            LogUtils.e(decrypt_string.decrypt(new int[]{41507, 119, 119, 101, 70, 70, 71, 98, 71, 106, 78, 83, 79}), decrypt_string.decrypt(new int[]{61917, 186, 184, 169, 156, 185, 139, 180, 184, 170, 138, 180, 185, 169, 181, 253, 184, 175, 175, 178, 175}), throwable);
        }
        return 1280;
    }


    /**
     * Checks size sources in priority order. First are explicit extra-config sizes for ad type
     * 166, then the secondary video when both source type and flag are 1, then the main video
     * info. It returns null when none applies. Index 0 is read as the width and index 1 as the
     * height.
     */
    private int[] loadVideoSize() {
        if (videoContext.getAdData() == null) {
            return null;
        }
        if (videoContext.getAdData().getAdType() == 166 && ExtraConfig.hasVideoSize(videoContext.getAdData())){
            int height = ExtraConfig.getVideoHeight(videoContext.getAdData());
            return new int[]{ExtraConfig.getVideoWidth(videoContext.getAdData()), height};
        }
        if (videoContext.getAdData().getVideoSourceType() == 1 && videoContext.getAdData().getVideoSourceFlag() == 1){
            if (AdSettings2.getSecondaryVideo(videoContext.getAdData()) != null){
                return AdSettings2.getSecondaryVideo(videoContext.getAdData()).parseRange();
            }
        }
        if (AdSettings2.getVideoInfo(videoContext.getAdData()) != null){
            return AdSettings2.getVideoInfo(videoContext.getAdData()).parseRange();
        }
        return null;
    }

    @Override
    public int getVideoHeight() {
        try {
            if (videoSize == null) {
                videoSize = loadVideoSize();
            }
            if (videoSize != null &&  videoSize.length >= 2){
                return videoSize[1];
            }
        } catch (Throwable throwable) {
            LogUtils.e(decrypt_string.decrypt(new int[]{2227, 231, 231, 245, 214, 214, 215, 242, 215, 250, 222, 195, 223}), decrypt_string.decrypt(new int[]{42030, 73, 75, 90, 111, 74, 120, 71, 75, 89, 102, 75, 71, 73, 70, 90, 14, 75, 92, 92, 65, 92}), throwable);
        }
        // Fallback height, paired with the 1280 fallback width.
        return 720;
    }

    @Override
    public void setCountdownListener(CountdownListener extraTimeListener) {
        this.countdownListener = extraTimeListener;
    }

    /**
     * Returns null whenever the ad disables play-event reporting. Otherwise one listener is built
     * on the first call and reused, so its startTime carries across all callbacks.
     */
    @Override
    public PlayEventListener getPlayEventListener() {
        if (!AdInfo.isPlayEventReportEnabled(videoContext.getAdData())) {
            return null;
        }
        if (playEventListener == null) {
            playEventListener = new PlayEventListener() {
                // Elapsed-realtime milliseconds at play start. The value 0 means no start was
                // seen, and each later callback then sets it to now so the buffer time comes out
                // near 0.
                private long startTime = 0;

                @Override
                public String getVideoUrl() {
                    // Only when the ad's report type is 1 and video info exists does this return a
                    // URL and mark the presenter active for isActive.
                    if (videoContext.getAdData() != null && videoContext.getAdData().getVideoReportType() == 1 && AdSettings2.getVideoInfo(videoContext.getAdData()) != null) {
                        if (!playStarted){
                            playStarted = true;
                        }
                        return AdSettings2.getVideoUrl(videoContext.getAdData());
                    }
                    return null;
                }

                @Override
                public void onPlayStart() {
                    startTime = SystemClock.elapsedRealtime();
                    //开始播放
                    ReportExtra.Builder mReportExtraBuilder = new ReportExtra.Builder();
                    mReportExtraBuilder.setFirstPlay(true);
                    mReportExtraBuilder.setCustomReport(true);
                    AdEventReporter.reportPlayStart(NativeVideoPresenter.this, mReportExtraBuilder);
                }

                @Override
                public void onPlayPause(long percent) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    // Buffer time is wall time since start minus the play position in
                    // milliseconds, floored at 0. For example, a start at 10000, a pause at 18000
                    // and a position of 6500 give 1500 ms.
                    long buffersDuration = SystemClock.elapsedRealtime() - startTime - percent;
                    if (buffersDuration < 0) {
                        buffersDuration = 0;
                    }

                    ReportExtra.Builder mReportExtraBuilder = new ReportExtra.Builder();
                    mReportExtraBuilder.setCurrentPosition(percent);
                    // The cast applies before the multiply, so a duration of 12.7 s becomes 12000
                    // ms.
                    mReportExtraBuilder.setTotalDuration((long) getVideoDuration() * 1000L);
                    mReportExtraBuilder.setBufferDuration(buffersDuration);
                    mReportExtraBuilder.setCustomReport(true);
                    AdEventReporter.reportPlayPause(NativeVideoPresenter.this, mReportExtraBuilder);
                }

                @Override
                public void onPlayResume(long percent) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    long buffersDuration = SystemClock.elapsedRealtime() - startTime - percent;
                    if (buffersDuration < 0) {
                        buffersDuration = 0;
                    }

                    ReportExtra.Builder mReportExtraBuilder = new ReportExtra.Builder();
                    mReportExtraBuilder.setCurrentPosition(percent);
                    mReportExtraBuilder.setTotalDuration((long) getVideoDuration() * 1000L);
                    mReportExtraBuilder.setBufferDuration(buffersDuration);
                    mReportExtraBuilder.setCustomReport(true);
                    AdEventReporter.reportPlayResume(NativeVideoPresenter.this, mReportExtraBuilder);
                }

                @Override
                public void onPlayComplete() {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    // At completion the position is taken as the full duration, so buffering is
                    // the elapsed time beyond the video length, floored at 0.
                    long playDuration = (long) getVideoDuration() * 1000L;
                    long bufferDuration = SystemClock.elapsedRealtime() - startTime - playDuration;
                    if (bufferDuration < 0) {
                        bufferDuration = 0;
                    }

                    ReportExtra.Builder mReportExtraBuilder = new ReportExtra.Builder();
                    mReportExtraBuilder.setCurrentPosition(playDuration);
                    mReportExtraBuilder.setTotalDuration(playDuration);
                    mReportExtraBuilder.setBufferDuration(bufferDuration);
                    mReportExtraBuilder.setResultCode(0);
                    mReportExtraBuilder.setCustomReport(true);
                    AdEventReporter.reportPlayComplete(NativeVideoPresenter.this, mReportExtraBuilder);
                }

                @Override
                public void onPlayBreak(long stopPos) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    long playDuration = (long) getVideoDuration() * 1000L;
                    // Same buffer formula, but measured against the position where playback
                    // stopped.
                    long bufferDuration = SystemClock.elapsedRealtime() - startTime - stopPos;
                    if (bufferDuration < 0) {
                        bufferDuration = 0;
                    }

                    ReportExtra.Builder mReportExtraBuilder = new ReportExtra.Builder();
                    mReportExtraBuilder.setCurrentPosition(stopPos);
                    mReportExtraBuilder.setTotalDuration(playDuration);
                    mReportExtraBuilder.setBufferDuration(bufferDuration);
                    mReportExtraBuilder.setBreakReason(0);
                    mReportExtraBuilder.setResultCode(0);
                    mReportExtraBuilder.setCustomReport(true);
                    AdEventReporter.reportPlayBreak((VideoAd) NativeVideoPresenter.this, mReportExtraBuilder, (Map) null);
                }

                @Override
                public void onPlayOver() {
                    com.bytedance.sdk.openadsdk.core.event.AdEventReporter.reportEvent(videoContext.getAdData(), AdUtils2.getAdTypeName(videoContext.getAdData()), decrypt_string.decrypt(new int[]{25610, 108, 111, 111, 110, 85, 107, 127, 126, 101, 85, 122, 102, 107, 115}));
                    if (AdSettings2.getVideoInfo(videoContext.getAdData()) != null) {
                        // Only ads with video info get the play-over report with a built video
                        // config. The event above is sent either way.
                        VideoConfig videoConfig = AdSettings2.createVideoConfig(4,videoContext.getAdData());
                        videoConfig.putExtra(decrypt_string.decrypt(new int[]{12009, 132, 136, 157, 140, 155, 128, 136, 133, 182, 132, 140, 157, 136}), videoContext.getAdData());
                        AdSlotConfig slot = videoContext.getAdData().getAdSlot();
                        // Ads without a slot report slot type 0.
                        Integer slotType = slot != null?slot.getSlotType():0;
                        videoConfig.putExtra(decrypt_string.decrypt(new int[]{62774, 87, 82, 105, 69, 90, 89, 66}), slotType);
                        videoConfig.setPlayMode(-1);
                        AdEventReporter.reportPlayOver(videoContext.getAdData(), NativeVideoPresenter.this, videoConfig);
                    }

                }

                @Override
                public void onPlayError(int errorCode, int extraCode) {
                    // The error report always carries the video URL and both error codes. When
                    // video info exists it also carries content length and cache key.
                    Map<String, Object> extraMap = new HashMap<>();
                    String videoUrl = videoContext.getAdData().getVideoUrl();
                    extraMap.put(decrypt_string.decrypt(new int[]{50279, 4, 21, 2, 6, 19, 14, 17, 2, 56, 14, 3}), videoUrl);
                    extraMap.put(decrypt_string.decrypt(new int[]{32154, 255, 232, 232, 245, 232, 197, 249, 245, 254, 255}), errorCode);
                    extraMap.put(decrypt_string.decrypt(new int[]{18779, 62, 35, 47, 41, 58, 4, 62, 41, 41, 52, 41, 4, 56, 52, 63, 62}), extraCode);
                    VideoInfo videoInfo = AdSettings2.getVideoInfo(videoContext.getAdData());
                    if (videoInfo != null){
                        Long length = videoInfo.getContentLength();
                        extraMap.put(decrypt_string.decrypt(new int[]{8641, 183, 168, 165, 164, 174, 158, 178, 168, 187, 164}), length);
                        String fileHash = videoInfo.getCacheKey();
                        extraMap.put(decrypt_string.decrypt(new int[]{25565, 171, 180, 185, 184, 178, 130, 175, 184, 174, 178, 177, 168, 169, 180, 178, 179}), fileHash);
                    }

                    com.bytedance.sdk.openadsdk.core.event.AdEventReporter.reportEvent(videoContext.getAdData(), AdUtils2.getAdTypeName(videoContext.getAdData()), decrypt_string.decrypt(new int[]{51595, 251, 231, 234, 242, 212, 248, 255, 234, 249, 255, 212, 238, 249, 249, 228, 249}), extraMap);

                }

                @Override
                public void onPlayFailed(long percent, int avgKbps, int isPrecache) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    long playDuration = (long) getVideoDuration() * 1000L;
                    // A failed play uses the same buffer formula and also reports the average
                    // speed and the precache flag passed in.
                    long bufferDuration = SystemClock.elapsedRealtime() - startTime - percent;
                    if (bufferDuration < 0) {
                        bufferDuration = 0;
                    }

                    ReportExtra.Builder mReportExtraBuilder = new ReportExtra.Builder();
                    mReportExtraBuilder.setBufferDuration(bufferDuration);
                    mReportExtraBuilder.setTotalDuration(playDuration);
                    mReportExtraBuilder.setCurrentPosition(percent);
                    mReportExtraBuilder.setAverageSpeed(avgKbps);
                    mReportExtraBuilder.setPrecache(isPrecache);
                    mReportExtraBuilder.setCustomReport(true);
                    AdEventReporter.reportPlayError(NativeVideoPresenter.this, mReportExtraBuilder, decrypt_string.decrypt(new int[]{33504, 131, 149, 147, 148, 143, 141, 133, 146, 192, 133, 146, 146, 143, 146}));
                }
            };
        }
        return playEventListener;
    }

    @Override
    public void onVideoLoad() {
        if (playListener != null) {
            playListener.onVideoLoad(this);
        }
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        if (playListener != null) {
            playListener.onVideoError(errorCode, extraCode);
        }
    }

    @Override
    public void onVideoAdStartPlay() {
        if (playListener != null) {
            playListener.onVideoAdStartPlay(this);
        }
    }

    @Override
    public void onVideoAdPaused() {
        if (playListener != null) {
            playListener.onVideoAdPaused(this);
        }
    }

    @Override
    public void onVideoAdContinuePlay() {
        if (playListener != null) {
            playListener.onVideoAdContinuePlay(this);
        }
    }

    /**
     * Forwards progress, then always updates the countdown, even when no VideoAdListener is set.
     */
    @Override
    public void onProgressUpdate(long totalPlayDuration, long duration) {
        if (playListener != null) {
            playListener.onProgressUpdate(totalPlayDuration, duration);
        }
        updateCountdown(totalPlayDuration, duration);
    }

    /**
     * Sends whole seconds left, capped at the type's limit. For type 1 (15000 ms) with a 60000 ms
     * video at 4200 ms played, the result is (15000-4200)/1000 = 10. A 10000 ms video is under the
     * limit, so it gives (10000-4200)/1000 = 5. Repeated values are suppressed, and reaching 0
     * marks the countdown finished so no further updates are sent.
     */
    private void updateCountdown(long totalPlayDuration, long duration) {
        //判断是否开启倒计时项
        if (!isCountdownEnabled()){
            return ;
        }
        //如果已在通知UI 结束倒计时 后，则不再执行倒计时状态更新
        if (countdownFinished){
            return;
        }
        //获取是哪种倒计时
        int countdown = videoContext.getAdData().getCountdownType();
        long limitTime = 0;
        if (countdown == 1){
            limitTime = 15 * 1000;
        }else  if (countdown == 2){
            limitTime = 30 * 1000;
        }
        int tmp;
        if (duration <= limitTime){
            tmp =(int) ((duration - totalPlayDuration) / 1000);
        }else{
            tmp = (int) ((limitTime -totalPlayDuration) / 1000);
        }
        // Past the limit the difference is negative, and it is clamped so the listener never sees
        // a value below 0.
        if (tmp < 0){
            tmp = 0;
        }

        if (tmp == lastCountdown){
            return;
        }
        lastCountdown = tmp;

        if (lastCountdown == 0){
            countdownFinished = true;
        }

        // isCountdownEnabled has already checked the listener, so it is non-null here.
        countdownListener.onCountdown(lastCountdown);
    }

    @Override
    public void onVideoAdComplete() {
        if (playListener != null) {
            playListener.onVideoAdComplete(this);
        }
        // Ensures the listener gets a final 0 exactly once, even if progress updates never reached
        // 0.
        if (isCountdownEnabled() && !countdownFinished) {
            countdownListener.onCountdown(0);
            countdownFinished = true;
        }
    }

    /**
     * Only countdown types 1 and 2 are supported, and only when a listener is set. updateCountdown
     * relies on this for its limit and its listener call.
     */
    private boolean isCountdownEnabled(){
        if (videoContext.getAdData() == null
                || countdownListener == null){
            return false;
        }
        int countdown = videoContext.getAdData().getCountdownType();
        return countdown == 1 || countdown == 2;
    }

    /**
     * Starts from the express view's map, which may be null. Maps are created only when an entry
     * is added, so the result can still be null. App-behavior JSON and a live-room flag are added
     * when app behavior exists. Ad types other than 166 stop there; type 166 also gets reward
     * count and type when LiveMetricsReporter allows.
     */
    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> rit = videoContext.getMediaExtraInfo();
        if (videoContext.getAdData() == null){
            return rit;
        }
        if (videoContext.getAdData().getAppBehavior() != null) {
            if (rit == null){
                rit = new HashMap<>();
            }
             JSONObject appSpy = videoContext.getAdData().getAppBehavior().toJson();
            rit.put(decrypt_string.decrypt(new int[]{27259, 28, 9, 20, 14, 11, 36, 18, 21, 29, 20}), appSpy);
            try {
                String roomId = videoContext.getAdData().getRoomId();
                int webviewStatus = videoContext.getAdData().getWebviewStatus();

                // The flag is true only when the live manager's status is 2 and the room is
                // active. A failure in this lookup is printed and skips only this entry.
                rit.put(decrypt_string.decrypt(new int[]{38835, 223, 218, 197, 214, 236, 192, 198, 195, 195, 220, 193, 199, 236, 192, 210, 210, 192, 236, 223, 218, 197, 214}), LiveManager.getInstance().getStatus() == 2 && LiveManager.getInstance().isRoomActive(roomId, webviewStatus));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (videoContext.getAdData().getAdType() != 166){
            return rit;
        }
        if (LiveMetricsReporter.canReport(videoContext.getAdData())){
            int rewardAmount = ExtraConfig.getRewardCount(videoContext.getAdData());
            int rewardName = ExtraConfig.getRewardType(videoContext.getAdData());
            if (rit == null) {
                rit = new HashMap<>();
            }
            rit.put(decrypt_string.decrypt(new int[]{23948, 224, 229, 250, 233, 211, 237, 249, 248, 228, 227, 254, 211, 234, 227, 224, 224, 227, 251, 233, 254, 211, 239, 227, 249, 226, 248}), rewardAmount);
            rit.put(decrypt_string.decrypt(new int[]{148, 248, 253, 226, 241, 203, 227, 245, 224, 247, 252, 203, 247, 251, 225, 250, 224}), rewardName);
        }

        return rit;
    }


    /**
     * Registers interaction first, then, with a binder, shows the ad logo in the icon slot and
     * moves the ad view into the media slot. Any Throwable is printed and swallowed, so work done
     * before the failure stays applied.
     */
    @Override
    public void registerMediationViews(Activity activity, ViewGroup adContainer, List<View> clickViews, final List<View> creativeViews, List<View> dislikeViews,
                  AdInteractionListener listener, MediationViewBinder mediationViewBinder) {
        try {
            registerViewForInteraction(adContainer,  null, clickViews, creativeViews, dislikeViews, null, listener);
            if (mediationViewBinder != null) {
                //刷新appIcon
                View appIconImg = adContainer.findViewById(mediationViewBinder.getIconImageId());
                if (appIconImg != null && getAdLogo() != null) {
                    appIconImg.setVisibility(View.VISIBLE);
                    // A container icon slot is emptied, sized to 38 dp square, and filled with a
                    // centered ImageView, while an ImageView slot just gets the bitmap.
                    if (appIconImg instanceof ViewGroup) {
                        ((ViewGroup)appIconImg).removeAllViews();
                        ImageView imgView = new ImageView(adContainer.getContext());
                        imgView.setImageBitmap(getAdLogo());
                        imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        ViewGroup.LayoutParams imgLayoutParams = appIconImg.getLayoutParams();
                        imgLayoutParams.width = ViewUtils.dpToPxInt(adContainer.getContext(), 38f);
                        imgLayoutParams.height = ViewUtils.dpToPxInt(adContainer.getContext(), 38f);
                        appIconImg.setLayoutParams(imgLayoutParams);
                        ((ViewGroup) appIconImg).addView(imgView,-1,-1);
                    } else if (appIconImg instanceof ImageView) {
                        ((ImageView) appIconImg).setImageBitmap(getAdLogo());
                    }
                }

                FrameLayout videoContainer = adContainer.findViewById(mediationViewBinder.getMediaViewId());
                if (videoContainer != null) {
                    // getAdView may start playback. A null result leaves the media slot untouched.
                    View videoView = getAdView();
                    if (videoView == null){
                        return;
                    }
                    // The view is detached from any previous parent first, because adding a view
                    // that still has a parent throws.
                    ViewUtils.removeFromParent(videoView);
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoView,-1,-1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new manager on every call.
     */
    @Override
    public MediationNativeManager createMediationManager() {
        return new MediationNativeManagerDefault();
    }

    @Override
    public void setPlayableCallback(DownloadEventListener adEventListener) {
        if (videoContext != null) {
            videoContext.setAdEventListener(adEventListener);
        }
    }

    @Override
    public ProcessState getState() {
        return multiProData;
    }

    @Override
    public void destroy() {
        // The video is released before the base class tears down the rest of the ad.
        if (videoView != null) {
           NativeVideoTsView tsView = videoView.get();
           if (tsView != null) {
               tsView.destroyVideo();
           }
       }
        super.destroy();
    }
}
