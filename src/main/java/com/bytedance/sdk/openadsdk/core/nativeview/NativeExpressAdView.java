/*
 * Wraps one ad's AdInfo as a native ad. It supplies the ad's text, images, app data and dislike
 * options, binds host views for clicks, and can also run a template renderer chosen by the
 * template type. The constructor builds a NativeAdViewBinder, the renderer from createRenderer,
 * and an InteractManager whose callbacks feed clicks back to the host listener. Every
 * registerViewForInteraction overload fills in nulls and calls the seven-argument one, which
 * registers views or re-attaches a rendered view. render() starts the renderer and reports the
 * result through ExpressRenderListener. The interacted and renderFinished flags set there change
 * how later registration, dislike dialogs and the download controller behave, and destroy()
 * releases the binder, renderer, cache entry and interaction manager.
 */
package com.bytedance.sdk.openadsdk.core.nativeview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.player.VideoPlayerController;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.utils.CheckUtils;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.adapter.api.nativead.callback.ExpressRenderListener;
import com.bytedance.sdk.openadsdk.adapter.api.nativead.callback.NativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.plugin.feed.playable.PlayableCallback;
import com.bytedance.sdk.openadsdk.api.nativead.BaseNativeAd;
import com.bytedance.sdk.openadsdk.api.nativead.ExpressAdRender;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.bytedance.sdk.openadsdk.api.nativead.listener.JsonModel;
import com.bytedance.sdk.openadsdk.api.nativead.model.AdImage;
import com.bytedance.sdk.openadsdk.api.nativead.model.DislikeController;
import com.bytedance.sdk.openadsdk.api.nativead.model.DislikeInfo;
import com.bytedance.sdk.openadsdk.model.info.app.AbstractAppInfo;
import com.bytedance.sdk.openadsdk.api.nativead.model.DownloadController;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.CacheUtils;
import com.bytedance.sdk.openadsdk.core.NativeAdViewBinder;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.action.util.AdActionBase;
import com.bytedance.sdk.openadsdk.core.bannerexpress.BannerExpressRenderer;
import com.bytedance.sdk.openadsdk.core.bannerexpress.BannerMiddlePageExpressRenderer;
import com.bytedance.sdk.openadsdk.core.cache3.CrashLogger;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.EventUrlSender;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeHelper;
import com.bytedance.sdk.openadsdk.core.dislike.custom.CustomDislikeBinder;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeData;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeInfoWrapper;
import com.bytedance.sdk.openadsdk.core.dislike.ui.DislikeDialog;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.nativeexpress.DrawFeedExpressRenderer;
import com.bytedance.sdk.openadsdk.core.nativeexpress.FeedExpressRenderer;
import com.bytedance.sdk.openadsdk.core.nativeexpress.MiddlePageExpressRenderer;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfoWrapper;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.settings2.TemplateClickInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.settings2.AdTemplate;
import com.bytedance.sdk.openadsdk.core.settings2.ExtraConfig;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractListener;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractManager;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.dislike.api.nativead.callback.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.express.api.listener.adapter.ExpressAdListenerAdapter;
import com.bytedance.sdk.openadsdk.helper.LiveChecker;
import com.bytedance.sdk.openadsdk.mediation.MediationNativeManagerDefault;
import com.bytedance.sdk.openadsdk.mediation.api.custom.nativead.bind.BindViewListener;
import com.bytedance.sdk.openadsdk.mediation.manager.api.ad.nativead.MediationNativeManager;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeExpressAdView extends BaseNativeAd {
    /**
     * Fixed at construction; attachVideoView only adds a video view when this is true. It is
     * separate from the feedVideo() method, which decides how click views are merged.
     */
    private final boolean feedVideo;
    private final Context context;
    private final AdInfo adData;
    private final InteractManager adInteractionManager;
    /**
     * Host listener stored by the seven-argument registerViewForInteraction. Clicks and show
     * events that arrive before registration are not forwarded.
     */
    private NativeAdInteractionListener interactionListener;
    /**
     * Dislike dialog created lazily by createDislikeDialog; used only while no renderer result is
     * available.
     */
    private DislikeController dislikeDialog;
    private ExpressRenderListener renderListener;
    /**
     * Template renderer from createRenderer, or null when the ad is not template-rendered or the
     * template type has no renderer. Many methods branch on it being null.
     */
    private ExpressAdRender dislikeManager;
    private ViewGroup containerView;
    private TextView titleView;
    /**
     * Binds the host views and handles clicks and downloads for this ad; created once in the
     * constructor and never replaced.
     */
    private final NativeAdViewBinder expressView;
    private int templateType;
    /**
     * Download controller built once by getDownloadStatusController and reused on later calls.
     */
    private DownloadController interactionCallback;
    /**
     * When true, template type 5 takes its auto-play setting from renderConfig instead of the
     * autoPlay field.
     */
    private boolean autoPlayOnStart = false;
    private boolean autoPlay = true;
    /**
     * Set once the renderer reports either success or failure, so later render() calls can replay
     * the cached result.
     */
    private AtomicBoolean interacted = new AtomicBoolean(false);
    /**
     * Set only on render success. It relaxes the null-argument checks in registration and switches
     * registration to re-attaching cachedView.
     */
    private AtomicBoolean renderFinished = new AtomicBoolean(false);
    /**
     * Width and height from the last render result, replayed to the render listener together with
     * cachedView.
     */
    private float touchX, touchY;
    private View cachedView;
    private AdSlotConfig renderConfig;
    /**
     * Guards win() and loss() so that each reports at most once per instance.
     */
    private boolean pricePosted = false, eventPosted = false;
    /**
     * Code id cached by feedVideo(); 0 means it has not been looked up yet.
     */
    private int adType;
    /**
     * Weak reference so that this ad does not keep the video view alive; every reader checks for a
     * cleared reference.
     */
    private WeakReference<NativeVideoTsView> videoViewRef = null;
    /**
     * Listener passed to NativeAdViewBinder.registerViews; the download controller's actions do
     * nothing while it is null.
     */
    private NativeAdInteractionListener adInteractionListener = null;

    @Override
    public AbstractAppInfo getAppInfo() {
        // Returns an app-info wrapper only for interaction type 4, otherwise null.
        return getAdInfoWrapper();
    }

    public NativeExpressAdView(Context context, AdInfo adData, int templateType,
                               AdSlotConfig renderConfig, boolean feedVideo) {
        // A null adData fails here, before any field is assigned.
        CheckUtils.checkNotNull(adData,
                decrypt_string.decrypt(new int[]{47727, 2, 14, 27, 10, 29, 6, 14, 3, 34, 10, 27, 14, 128098, 80530,
                        128085, 1, 26, 3, 3}));
        this.feedVideo = feedVideo;
        this.adData = adData;
        // A null context falls back to the application-wide context from AppContext, so later view
        // and resource calls always have a context.
        if (context == null) {
            this.context = AppContext.getContext();
        } else {
            this.context = context;
        }
        this.templateType = templateType;
        this.renderConfig = renderConfig;
        // The binder needs this.context, so it is built after the null-context fallback above.
        this.expressView = new NativeAdViewBinder(this.context, this, this.adData,
                getTemplateName(templateType));
        this.expressView.setTemplateType(templateType);
        // createRenderer reads the context, templateType and renderConfig fields, so it must run
        // after they are assigned.
        this.dislikeManager = createRenderer(adData);
        adInteractionManager = new InteractManager(adData, new InteractListener() {

            @Override
            public void onContainerCreated(ViewGroup viewGroup) {
            }

            @Override
            public void onAdClick(View view) {
                // Checks interactionListener when the click happens; a click before registration
                // is dropped.
                if (interactionListener != null) {
                    interactionListener.onAdClicked(view, NativeExpressAdView.this);
                }
            }

            // The creative's own trigger (a shake or twist) counts as a click of the ad.
            @Override
            public void onTrigger() {
                onAdClick(containerView);
            }

            // Only TemplateClickInfo carries touch data; any other ClickInfo reaches
            // handleClick with a null listener.
            @Override
            public void onInteraction(View view, int action, ClickInfo clickInfo) {
                AdInteractionListener adInteractionListener = null;
                // The touch coordinates and times are copied from the template click into a fresh
                // AdInteractionListener each time, so every click carries only its own data.
                if (clickInfo instanceof TemplateClickInfo) {
                    TemplateClickInfo templateClick = (TemplateClickInfo) clickInfo;
                    adInteractionListener = new AdInteractionListener();
                    adInteractionListener.setDownX(templateClick.downX);
                    adInteractionListener.setDownY(templateClick.downY);
                    adInteractionListener.setUpX(templateClick.upX);
                    adInteractionListener.setUpY(templateClick.upY);
                    adInteractionListener.setDownTime(templateClick.downTime);
                    adInteractionListener.setUpTime(templateClick.upTime);
                    adInteractionListener.setTouchArray(templateClick.touchArray);
                }
                expressView.handleClick(view, adInteractionListener);
            }

            @Override
            public VideoPlayerController getVideoController() {
                VideoPlayerController videoController = null;
                // Returns null when no video view was set or its weak reference has been cleared.
                if (NativeExpressAdView.this.videoViewRef != null) {
                    NativeVideoTsView videoView = videoViewRef.get();
                    if (videoView != null) {
                        videoController = videoView.getNativeVideoController();
                    }
                }
                return videoController;
            }
        });
    }

    /**
     * Set this before registerViewForInteraction, because registration passes it to the binder. It
     * also enables the actions of the download controller.
     */
    public void setAdInteractionListener(NativeAdInteractionListener adInteractionListener) {
        this.adInteractionListener = adInteractionListener;
    }

    @Override
    public void registerViewForInteraction(ViewGroup nativeAdContainer, View clickView,
                                           NativeAdInteractionListener interactionListener) {
        // A null container or click view is allowed only once a render has succeeded, because the
        // rendered view is re-attached instead of registered.
        CheckUtils.checkArgument(nativeAdContainer != null || renderFinished.get(),
                decrypt_string.decrypt(new int[]{50093, 206, 194, 195, 217, 204, 196, 195, 200, 223, 101792, 82768,
                        101783, 195, 216, 193, 193}));
        CheckUtils.checkArgument(clickView != null || renderFinished.get(),
                decrypt_string.decrypt(new int[]{26277, 198, 201, 204, 198, 206, 243, 204, 192, 210, 75944, 124504,
                        75935, 203, 208, 201, 201}));
        this.containerView = nativeAdContainer;
        List<View> clickViews = new ArrayList<>(1);
        // Wraps the single view even if it is null, so the list is never empty, and passes no
        // creative views on.
        clickViews.add(clickView);
        registerViewForInteraction(nativeAdContainer, clickViews, null, interactionListener);
    }


    @Override
    public void registerViewForInteraction(ViewGroup nativeAdContainer, List<View> clickViews,
                                           List<View> creativeViews, NativeAdInteractionListener interactionListener) {
        CheckUtils.checkArgument(nativeAdContainer != null || renderFinished.get(),
                decrypt_string.decrypt(new int[]{44296, 107, 103, 102, 124, 105, 97, 102, 109, 122, 123653, 77301,
                        123698, 102, 125, 100, 100}));
        CheckUtils.checkArgument(clickViews != null || renderFinished.get(),
                decrypt_string.decrypt(new int[]{21079, 52, 59, 62, 52, 60, 1, 62, 50, 32, 72794, 119466, 72813, 57, 34,
                        59, 59}));
        // This check holds even after rendering, so every overload needs a non-empty click list.
        CheckUtils.checkArgument(clickViews != null && clickViews.size() > 0,
                decrypt_string.decrypt(new int[]{983, 180, 187, 190, 180, 188, 129, 190, 178, 160, 164, 91815, 102936,
                        89106, 105388, 88816, 85337, 96414, 85337, 230}));
        this.containerView = nativeAdContainer;
        // Passes a null backup click view and delegates further down the overload chain.
        registerViewForInteraction(nativeAdContainer, clickViews, creativeViews, null, interactionListener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup nativeAdContainer, List<View> clickViews, List<View> creativeViews,
                                           View backupClickView,
                                           NativeAdInteractionListener interactionListener) {
        CheckUtils.checkArgument(nativeAdContainer != null || renderFinished.get(),
                decrypt_string.decrypt(new int[]{23851, 72, 68, 69, 95, 74, 66, 69, 78, 89, 70438, 122326, 70417, 69,
                        94, 71, 71}));
        CheckUtils.checkArgument(clickViews != null || renderFinished.get(),
                decrypt_string.decrypt(new int[]{28908, 143, 128, 133, 143, 135, 186, 133, 137, 155, 81633, 126993,
                        81622, 130, 153, 128, 128}));
        CheckUtils.checkArgument(clickViews != null && clickViews.size() > 0,
                decrypt_string.decrypt(new int[]{34661, 6, 9, 12, 6, 14, 51, 12, 0, 18, 22, 123413, 71338, 120992,
                        73502, 122434, 117227, 130092, 117227, 84}));

        this.containerView = nativeAdContainer;
        // Passes null operation views and delegates.
        registerViewForInteraction(nativeAdContainer, null, clickViews, creativeViews, backupClickView,
                interactionListener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup nativeAdContainer, List<View> operationViews,
                                           List<View> clickViews, List<View> creativeViews, View backupClickView,
                                           NativeAdInteractionListener interactionListener) {
        CheckUtils.checkArgument(nativeAdContainer != null || renderFinished.get(),
                decrypt_string.decrypt(new int[]{47763, 240, 252, 253, 231, 242, 250, 253, 246, 225, 128158, 80494,
                        128169, 253, 230, 255, 255}));
        CheckUtils.checkArgument(clickViews != null || renderFinished.get(),
                decrypt_string.decrypt(new int[]{5128, 107, 100, 97, 107, 99, 94, 97, 109, 127, 88581, 103669, 88626,
                        102, 125, 100, 100}));
        CheckUtils.checkArgument(clickViews != null && clickViews.size() > 0,
                decrypt_string.decrypt(new int[]{54540, 111, 96, 101, 111, 103, 90, 101, 105, 123, 127, 110716, 83139,
                        101065, 85367, 101419, 105346, 110149, 105346, 61}));

        this.containerView = nativeAdContainer;
        // Passes null logo views and delegates to the overload that does the work.
        registerViewForInteraction(nativeAdContainer, operationViews, clickViews, creativeViews, null,
                backupClickView, interactionListener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup nativeAdContainer, List<View> operationViews,
                                           List<View> clickViews, List<View> creativeViews,
                                           List<View> logoViews, View backupClickView,
                                           NativeAdInteractionListener interactionListener) {
        CheckUtils.checkArgument(nativeAdContainer != null || renderFinished.get(),
                decrypt_string.decrypt(new int[]{37846, 181, 185, 184, 162, 183, 191, 184, 179, 164, 122331, 70443,
                        122348, 184, 163, 186, 186}));
        CheckUtils.checkArgument(clickViews != null || renderFinished.get(),
                decrypt_string.decrypt(new int[]{37715, 48, 63, 58, 48, 56, 5, 58, 54, 36, 122206, 70574, 122217, 61,
                        38, 63, 63}));
        CheckUtils.checkArgument(clickViews != null && clickViews.size() > 0,
                decrypt_string.decrypt(new int[]{10962, 177, 190, 187, 177, 185, 132, 187, 183, 165, 161, 85922, 113437,
                        95511, 111273, 95221, 91228, 86427, 91228, 227}));
        this.containerView = nativeAdContainer;
        // Stores the host listener that the InteractManager and renderer callbacks later use.
        this.interactionListener = interactionListener;
        // Reports whether any creative views were supplied, for example true for one creative view
        // and false for null or an empty list.
        setAdRenderFlag(creativeViews != null && creativeViews.size() > 0);

        // When feedVideo() is true, click and creative views are merged; otherwise only the
        // creative views are treated as click targets, for example clicks [a] and creatives [b]
        // give [a, b] or [b].
        List<View> allClickViews = feedVideo() ? mergeViewLists(clickViews, creativeViews) : creativeViews;
        // Only template types 1, 5 and 9 have renderers in createRenderer, so only those re-attach
        // the cached rendered view.
        if (renderFinished.get() && (templateType == 5 || templateType == 1 || templateType == 9)) {
            // 已渲染时把缓存的视图重新添加到容器中
            reattachView();
        }
        // Before a successful render the host's own views are registered with the binder, and a
        // video view is added to the container if needed.
        if (!renderFinished.get()) {
            expressView.registerViews(nativeAdContainer, operationViews, clickViews, allClickViews, logoViews,
                    backupClickView, interactionListener, adInteractionListener);
            attachVideoView(nativeAdContainer);
        }
        // 将容器传给不喜欢弹窗
        if (dislikeDialog instanceof DislikeDialog)
            ((DislikeDialog) dislikeDialog).setContainer(containerView);
        // Runs on every registration, so the interaction manager is refreshed with the latest
        // container and video view.
        updateAdViews();
    }

    /**
     * Copies click views first and then the second list into a new list; null or empty inputs add
     * nothing, and neither input is changed.
     */
    private List<View> mergeViewLists(List<View> clickViews, List<View> operationViews) {
        List<View> mergedViews = new LinkedList<>();
        if (clickViews != null && !clickViews.isEmpty()) {
            for (int i = 0; i < clickViews.size(); i++) {
                mergedViews.add(clickViews.get(i));
            }
        }
        if (operationViews != null && !operationViews.isEmpty()) {
            for (int i = 0; i < operationViews.size(); i++) {
                mergedViews.add(operationViews.get(i));
            }
        }
        return mergedViews;
    }

    /**
     * Only stores the reference; the event sender reaches the video view the next time
     * updateAdViews runs.
     */
    public void setVideoView(WeakReference<NativeVideoTsView> videoViewRef) {
        this.videoViewRef = videoViewRef;
    }

    /**
     * Gives the video view (if still alive) and the binder the same event sender from the
     * interaction manager, then refreshes the manager, with a null video view when none is alive.
     */
    public void updateAdViews() {
        NativeVideoTsView videoView = null;
        if (videoViewRef != null && videoViewRef.get() != null) {
            videoView = videoViewRef.get();
            videoView.setEasyPlayableEventSender(adInteractionManager.getEventSender());
        }
        if (expressView != null) {
            expressView.setEasyPlayableEventSender(adInteractionManager.getEventSender());
        }
        adInteractionManager.refresh(containerView, videoView);
    }

    /**
     * Adds a zero-size NativeVideoTsView to the container at most once. Repeated calls only update
     * the auto-play flag on the existing view.
     */
    void attachVideoView(final ViewGroup nativeAdContainer) {
        if (nativeAdContainer == null) {
            return;
        }
        // Skips when the ad was not created as a feed video or LiveChecker says the ad data cannot
        // play video.
        if (!feedVideo) {
            return;
        }
        if (!LiveChecker.canPlayVideo(adData)) {
            return;
        }
        NativeVideoTsView videoView = findVideoView(nativeAdContainer);
        // A tagged video view already exists, so only its auto-play setting is refreshed. For
        // example, with type 5, autoPlayOnStart false and autoPlay true, the result is true.
        if (videoView != null) {
            // 已经添加过
            if (5 == templateType) {
                // 信息流自动播放取自传入的renderConfig
                videoView.setIsAutoPlay(autoPlayOnStart ? renderConfig.isAutoPlay() : autoPlay);
            } else {
                videoView.setIsAutoPlay(autoPlay);
            }
            return;
        }

        // No tagged video view was found, so a new one is built with the template's type name and
        // the same auto-play rule as above.
        videoView = new NativeVideoTsView(context, adData, false, false,
                AdUtils2.getAdTypeName(templateType), false, false);
        if (5 == templateType) {
            // 信息流自动播放取自传入的renderConfig
            videoView.setIsAutoPlay(autoPlayOnStart ? renderConfig.isAutoPlay() : autoPlay);
        } else {
            videoView.setIsAutoPlay(autoPlay);
        }
        // The tag is how findVideoView finds this view again on later registrations.
        videoView.setTag(
                decrypt_string.decrypt(new int[]{25430, 55, 50, 57, 9, 34, 55, 49}));

        // A 0×0 size keeps the video view in the hierarchy without taking visible space in the
        // container.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
        videoView.setLayoutParams(params);
        nativeAdContainer.addView(videoView);
    }

    /**
     * Scans only the direct children of the container and returns the first one whose tag equals
     * the expected string and which is a NativeVideoTsView, or null.
     */
    private NativeVideoTsView findVideoView(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            Object tag = child.getTag();
            if (decrypt_string.decrypt(new int[]{30241, 64, 69, 78, 126, 85, 64, 70})
                    .equals(tag)
                    && child instanceof NativeVideoTsView) {
                return (NativeVideoTsView) child;
            }
        }
        return null;
    }

    @Override
    public void setAdEventListener(DownloadEventListener listener) {
        CheckUtils.checkNotNull(listener, decrypt_string.decrypt(new int[]{10141, 249, 242, 234, 243, 241, 242, 252,
                249, 209, 244, 238, 233, 248, 243, 248, 239, 92560, 108384, 92583, 243, 232, 241, 241}));
        // The binder gets a listener wrapped with this ad's data, while the renderer receives the
        // original listener.
        DownloadEventListener wrappedListener = DownloadEventListener.Factory.wrap(listener, adData);
        expressView.setDownloadListener(wrappedListener);
        if (dislikeManager != null) {
            dislikeManager.setAdEventListener(listener);
        }
    }

    @Override
    public AdImage getVideoCoverImage() {
        // Each branch returns an AdTemplate with zero size and zero duration when there is no
        // usable cover, so callers never receive null.
        if (adData == null) {
            return AdTemplate.create(0, 0,
                    decrypt_string.decrypt(new int[]{56365}), 0d);
        }
        // When LiveMetricsReporter allows reporting, the image comes from ExtraConfig: loop count
        // and end delay go in the first two arguments, with the reward description as the URL.
        if (LiveMetricsReporter.canReport(adData)) {
            if (TextUtils.isEmpty(ExtraConfig.getRewardDesc(adData))) {
                return AdTemplate.create(0, 0,
                        decrypt_string.decrypt(new int[]{56365}), 0d);
            }

            return AdTemplate.create(
                    ExtraConfig.getLoopCount(adData),
                    ExtraConfig.getEndDelay(adData), ExtraConfig.getRewardDesc(adData),
                    0d);
        }

        // Otherwise a cover exists only when middle-page info is present, and it uses the cover
        // URL with its width and height.
        if (AdSettings2.getMiddlePageInfo(adData) != null) {
            String rewardDesc = AdSettings2.getCoverUrl(adData);
            return AdTemplate.create(AdSettings2.getCoverWidth(adData),
                    AdSettings2.getCoverHeight(adData), rewardDesc, 0d);
        } else {
            return AdTemplate.create(0, 0,
                    decrypt_string.decrypt(new int[]{56365}), 0d);
        }

    }

    @Override
    public Bitmap getAdLogo() {
        // Falls back to a bundled drawable when there is no ad data or no logo text.
        if (adData == null) {
            return BitmapFactory.decodeResource(context.getResources(),
                    ResourceUtils2.getDrawableId(AppContext.getContext(),
                            decrypt_string.decrypt(new int[]{30251, 95, 95, 116, 74, 79, 116, 71, 68, 76, 68, 116, 69,
                                    78, 92})));
        }
        String logoText = adData.getLogoText();
        if (TextUtils.isEmpty(logoText)) {
            return BitmapFactory.decodeResource(context.getResources(),
                    ResourceUtils2.getDrawableId(AppContext.getContext(),
                            decrypt_string.decrypt(new int[]{30251, 95, 95, 116, 74, 79, 116, 71, 68, 76, 68, 116, 69,
                                    78, 92})));
        }
        // One TextView is created lazily and reused. Each call restyles it with the current logo
        // text and draws it to a new bitmap.
        if (titleView == null) {
            titleView = new TextView(AppContext.getContext());
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(layoutParams);
        }
        ViewUtils.applyTagStyle(titleView, logoText, AppContext.getContext());
        return ViewUtils.captureViewBitmap(titleView);
    }

    @Override
    public String getTitle() {
        // Order of fallbacks: the live reward name, then three sources whose order depends on the
        // isAdTextFirst setting, then a fixed default.
        if (adData == null) {
            return decrypt_string.decrypt(new int[]{41636});
        }
        if (LiveMetricsReporter.canReport(adData)) {
            if (!TextUtils.isEmpty(ExtraConfig.getRewardName(adData))) {
                return ExtraConfig.getRewardName(adData);
            }
        }
        // With isAdTextFirst set, the order is title, app name, source. Otherwise it is app name,
        // source, title. For example, an empty title and app name "A" give "A" either way.
        if (AppContext.getSettings().isAdTextFirst()) {
            if (!TextUtils.isEmpty(adData.getTitle())) {
                return adData.getTitle();
            } else if (adData.getAppInfo() != null && !TextUtils.isEmpty(adData.getAppInfo().getAppName())) {
                return adData.getAppInfo().getAppName();
            } else if (!TextUtils.isEmpty(getSource())) {
                return getSource();
            }
        } else {
            if (adData.getAppInfo() != null && !TextUtils.isEmpty(adData.getAppInfo().getAppName())) {
                return adData.getAppInfo().getAppName();
            } else if (!TextUtils.isEmpty(getSource())) {
                return getSource();
            } else if (!TextUtils.isEmpty(adData.getTitle())) {
                return adData.getTitle();
            }
        }
        return decrypt_string.decrypt(new int[]{41636});
    }

    /**
     * Uses the same pattern as getTitle: a live reward value first, then description before title
     * when isAdTextFirst is set and title before description otherwise, then a fixed default.
     */
    @Override
    public String getDescription() {
        if (adData == null) {
            return decrypt_string.decrypt(new int[]{37687});
        }
        if (LiveMetricsReporter.canReport(adData)) {
            if (!TextUtils.isEmpty(ExtraConfig.getRewardIcon(adData))) {
                return ExtraConfig.getRewardIcon(adData);
            }
        }
        if (AppContext.getSettings().isAdTextFirst()) {
            if (!TextUtils.isEmpty(adData.getDescription())) {
                return adData.getDescription();
            } else if (!TextUtils.isEmpty(adData.getTitle())) {
                return adData.getTitle();
            }
        } else {
            if (!TextUtils.isEmpty(adData.getTitle())) {
                return adData.getTitle();
            } else if (!TextUtils.isEmpty(adData.getDescription())) {
                return adData.getDescription();
            }
        }
        return decrypt_string.decrypt(new int[]{37687});
    }

    @Override
    public String getButtonText() {
        return adData.getButtonText();
    }

    @Override
    public int getAppScore() {
        // The app score, comment count and size each fall back to 0 when the ad has no app info.
        if (adData.getAppInfo() != null) {
            return adData.getAppInfo().getScore();
        }
        return 0;
    }

    @Override
    public int getAppCommentNum() {
        if (adData.getAppInfo() != null) {
            return adData.getAppInfo().getCommentCount();
        }
        return 0;
    }

    @Override
    public int getAppSize() {
        if (adData.getAppInfo() != null) {
            return adData.getAppInfo().getAppSize();
        }
        return 0;
    }

    @Override
    public String getSource() {
        return adData.getSource();
    }

    @Override
    public AdImage getIcon() {
        // For live-reportable ads the icon is built from ExtraConfig: play count and show delay go
        // in the first two arguments, with the reward URL. Otherwise the ad's own icon is
        // converted.
        if (LiveMetricsReporter.canReport(adData)) {
            if (TextUtils.isEmpty(ExtraConfig.getRewardUrl(adData))) {
                return AdTemplate.create(
                        0, 0,
                        decrypt_string.decrypt(new int[]{54690}), 0d);
            }
            return AdTemplate.create(
                    ExtraConfig.getPlayCount(adData),
                    ExtraConfig.getShowDelay(adData), ExtraConfig.getRewardUrl(adData),
                    0d);
        } else {
            if (adData.getIcon() == null) {
                return AdTemplate.create(
                        0, 0,
                        decrypt_string.decrypt(new int[]{54690}), 0d);
            }
            return AdTemplate.toImage(adData.getIcon());
        }
    }

    @Override
    public List<AdImage> getImageList() {
        // Always returns a new list. Images that convert to null are skipped, so the result can be
        // shorter than the ad's image list.
        List<AdImage> list = new ArrayList<>();
        if (adData.getImageList() == null || adData.getImageList().isEmpty()) {
            return list;
        }
        for (AdTemplate mediaInfo: adData.getImageList()) {
            AdImage info = AdTemplate.toImage(mediaInfo);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public int getInteractionType() {
        // Returns -1 when there is no ad data, both here and in getImageMode.
        if (adData == null) {
            return -1;
        }
        return adData.getInteractionType();
    }

    @Override
    public int getImageMode() {
        if (adData == null) {
            return -1;
        }
        return adData.getImageMode();
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        DislikeInfoWrapper dislikeInfo = null;
        // Sets the template name on the ad's own DislikeData as its event tag before wrapping it,
        // so the shared dislike data is changed. Returns null when there is none.
        if (adData != null && adData.getDislikeData() != null) {
            adData.getDislikeData().setEventTag(getTemplateName(templateType));
            dislikeInfo = new DislikeInfoWrapper(adData.getDislikeData());
        }
        return dislikeInfo;
    }

    public AdInfoWrapper getAdInfoWrapper() {
        // A wrapper is created fresh on each call, and only for interaction type 4.
        if (adData != null && adData.getInteractionType() == 4) {
            return new AdInfoWrapper(adData);
        }
        return null;
    }


    @Override
    public DislikeController getDislikeDialog(Activity activity) {
        // After a successful render the renderer's dislike dialog is used. Before that, one
        // DislikeDialog is created on first request and reused.
        if (dislikeManager != null && renderFinished.get()) {
            return dislikeManager.getDislikeDialog(activity);
        } else {
            if (dislikeDialog == null) {
                createDislikeDialog(activity);
            }
            return dislikeDialog;
        }
    }

    @Override
    public DislikeController getCustomDislikeDialog(Dialog customDislikeDialog, int[] reasonArray) {
        // A null dialog is rejected with IllegalArgumentException before anything is bound.
        if (customDislikeDialog == null) {
            throw new IllegalArgumentException(
                    decrypt_string.decrypt(new int[]{13161, 13, 0, 8, 5, 6, 14, 73, 0, 26, 73, 7, 28, 5, 5, 69, 73, 25,
                            5, 12, 8, 26, 12, 73, 10, 1, 12, 10, 2}));
        }

        // Binds the ad's dislike data and the reason array to the caller's dialog once, when the
        // controller is created.
        CustomDislikeBinder.bind(this.adData.getDislikeData(),
                customDislikeDialog, reasonArray);

        // Each call returns a new controller. Only showDislikeDialog acts, and isShow always
        // reports false.
        return new DislikeController() {

            @Override
            public void setDislikeSource(String extra) {
            }

            @Override
            public void showDislikeDialog() {
                // The dialog is shown only when its context is an Activity that is not finishing;
                // otherwise the call does nothing.
                if (customDislikeDialog.getContext() instanceof Activity) {
                    Activity activity = (Activity) customDislikeDialog.getContext();
                    if (!activity.isFinishing()) {
                        customDislikeDialog.show();
                    }
                }
            }

            @Override
            public void resetDislikeStatus() {

            }

            @Override
            public void setDislikeInteractionCallback(DislikeInteractionCallback listener) {

            }

            @Override
            public boolean isShow() {
                return false;
            }
        };
    }

    @Override
    public DownloadController getDownloadStatusController() {
        // After the renderer has reported a result, no controller is offered.
        if (dislikeManager != null && interacted.get()) return null;
        boolean canInteract = (adData != null && adData.getInteractionType() == 4);
        // The controller is created only for interaction type 4 and then cached. For other types
        // this returns null unless a controller already exists.
        if (interactionCallback == null && expressView != null && canInteract) {
            interactionCallback = new DownloadController() {

                @Override
                public void changeDownloadStatus() {
                    // Does nothing until setAdInteractionListener has supplied a listener.
                    if (adInteractionListener != null) {
                        AdLifecycle lifecycle = expressView.getDownloadHandler();
                        if (lifecycle instanceof AdActionBase) {
                            int type = ((AdActionBase) lifecycle).getState();
                            // For handler states 1, 4, 6 and 7 a click event with an extra
                            // flag of 1 is reported before the status changes.
                            if (1 == type || 4 == type || 6 == type || 7 == type) {
                                // The extra map carries one flag with value 1, and the click
                                // report includes screen density, density dpi and scaled density
                                // from the current context.
                                Map<String, Object> extra = new HashMap<>();
                                extra.put(
                                        decrypt_string.decrypt(new int[]{54410, 238, 229, 253, 228, 230, 229, 235, 238,
                                                249, 254, 235, 254, 255, 249, 233, 229, 228, 254, 248, 229, 230, 230,
                                                239, 248, 213, 254, 243, 250, 239}),
                                        1);
                                String temName = getTemplateName(templateType);
                                com.bytedance.sdk.openadsdk.core.settings2.AdSlotConfig screenInfo =
                                        new com.bytedance.sdk.openadsdk.core.settings2.AdSlotConfig.Builder().setScale(ViewUtils.getDensity(context))
                                        .setCount(ViewUtils.getDensityDpi(context))
                                        .setAlpha(ViewUtils.getScaledDensity(context)).build();
                                AdEventReporter.reportClickEvent(
                                        decrypt_string.decrypt(new int[]{13861, 70, 73, 76, 70, 78}),
                                        adData, screenInfo, temName,
                                        true, extra, 1, false);
                            }
                        }
                        // Marks the handler as clicked before changing its status. The
                        // download-confirm requirement comes from the ad data.
                        if (lifecycle != null) {
                            lifecycle.setClicked(true);
                            lifecycle.changeDownloadStatus(AdInfo.needDownloadConfirm(adData));
                        }
                    }
                }

                @Override
                public void cancelDownload() {
                    // Like changeDownloadStatus, this needs adInteractionListener to be set and a
                    // handler to exist.
                    if (adInteractionListener != null) {
                        AdLifecycle lifecycle = expressView.getDownloadHandler();
                        if (lifecycle != null) {
                            lifecycle.cancelDownload();
                        }
                    }
                }

            };
        }
        return interactionCallback;
    }

    @Override
    public void registerView(Activity activity,
                             ViewGroup nativeVideoAdContainer,
                             List<View> clickViews,
                             List<View> creativeViews,
                             List<View> logoViews,
                             NativeAdInteractionListener interactionListener,
                             BindViewListener bindViewListener) {

    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        // A null activity is ignored, so the binder keeps any activity set earlier.
        if (activity != null) {
            expressView.setActivity(activity);
        }
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // Returns the ad's media extra map, or null without ad data.
        if (adData != null) {
            return adData.getMediaExtra();
        }
        return null;
    }

    @Override
    public void render() {
        // Starts or replays the render first, then records the ad data, template type and adType
        // in the CrashLogger singleton. adType is still 0 if feedVideo() has not run.
        bindTouchableAd();
        CrashLogger.getInstance().setAdModel(adData).setSdkVersion(templateType).setRetryCount(adType);
    }

    @Override
    public void destroy() {
        // Releases the renderer, drops the exposure params stored by updateExposeParams under the
        // same cache key, then destroys the binder and the interaction manager.
        if (dislikeManager != null) {
            dislikeManager.destroy();
        }
        if (adData != null) {
            CacheUtils.remove(adData.getCacheKey());
        }
        if (expressView != null) {
            expressView.destroy();
        }
        adInteractionManager.destroy();
    }

    @Override
    public MediationNativeManager getMediationManager() {
        // A new default manager is returned on each call.
        return new MediationNativeManagerDefault();
    }

    @Override
    public void setPlayableCallback(PlayableCallback callback) {
        adInteractionManager.setPlayableCallback(callback);
    }

    @Override
    public void setExpressRenderListener(final ExpressRenderListener settings) {
        // The listener is read when render results arrive, so it only needs to be set before the
        // result is delivered. Without a renderer that happens inside render() itself.
        this.renderListener = settings;
    }


    @Override
    public void setDislikeCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {
        // Forwarded only when the callback, activity and renderer are all non-null; otherwise the
        // call has no effect.
        if (dislikeInteractionCallback != null && activity != null && dislikeManager != null) {
            dislikeManager.setDislikeCallback(activity, dislikeInteractionCallback);
        }
    }

    @Override
    public void uploadDislikeEvent(String dislikeReason) {
        AdEventReporter.reportDislike(this.adData, dislikeReason);
    }

    @Override
    public void setDislikeDialog(Dialog dialog, int[] filterWords) {
        // The renderer gets the dialog directly. The ad's dislike data is bound to it each time
        // the dialog's window is attached.
        if (dislikeManager != null) {
            dislikeManager.setDislikeDialog(dialog, filterWords);
        }
        // 弹窗绑定到窗口时再绑定不喜欢信息
        try {
            // Any Throwable here is swallowed, for example one from a null dialog or a dialog
            // without a window, so the renderer forwarding above still takes effect.
            dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    DislikeData dislikeInfo = null;
                    if (adData != null) {
                        dislikeInfo = adData.getDislikeData();
                    }
                    if (dislikeInfo != null) {
                        CustomDislikeBinder.bind(dislikeInfo, dialog,
                                filterWords);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void attachRenderActivity(Activity activity) {
        // Has no effect when there is no renderer.
        if (dislikeManager != null) {
            dislikeManager.attachActivity(activity);
        }
    }

    private void createDislikeDialog(Activity activity) {
        // The ad's own context is preferred when it is an Activity that is not finishing.
        // Otherwise the activity passed in is used.
        Context dialogContext = activity;
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialogContext = context;
        }
        dislikeDialog =
                new DislikeDialog(dialogContext,
                        adData.getDislikeData(), getTemplateName(templateType), false);
        DislikeHelper.bindDialog(dialogContext,
                (DislikeDialog) dislikeDialog,
                adData);
    }

    private void setAdRenderFlag(boolean isAdRender) {
        // Reports the template type, the ad and whether creative views were supplied.
        EventReporter2.getInstance().reportAdEvent(templateType, adData, isAdRender);
    }

    /**
     * Reports whether click and creative views should be merged. It is false with no ad data or
     * for interaction type 5, and otherwise true only when the settings' click mode for this ad's
     * code is 1.
     */
    private boolean feedVideo() {
        if (adData == null) {
            return false;
        } else if (adData.getInteractionType() == 5) {
            return false;
        }

        // Caches the code id. If the lookup itself returns 0, it is repeated on every call.
        if (adType == 0) adType = AdUtils2.getCodeId(adData);
        return AppContext.getSettings().getCreativeClickMode(adType) == 1;
    }


    private ExpressAdRender createRenderer(AdInfo adData) {
        ExpressAdRender expressRender = null;
        // 仅模板渲染的广告按广告位类型创建渲染器
        if (this.adData != null && this.adData.getRenderControl() == 2) {
            // Only ads whose render control equals 2 get a renderer. Types 1 and 5 pick a
            // middle-page variant when middle-page info is present, type 9 always uses the
            // draw-feed renderer, and any other type gets null.
            boolean isMiddlePage = (AdSettings2.getMiddlePageInfo(adData) != null);
            switch (templateType) {
                case 1:
                    if (isMiddlePage) {
                        expressRender = new BannerMiddlePageExpressRenderer(context,
                                adData, renderConfig);
                    } else {
                        expressRender = new BannerExpressRenderer(context,
                                adData, renderConfig);
                    }

                    break;
                case 5:
                    if (isMiddlePage) {
                        expressRender = new MiddlePageExpressRenderer(context,
                                adData, renderConfig);
                    } else {
                        expressRender = new FeedExpressRenderer(context, adData,
                                renderConfig);
                    }
                    break;
                case 9:
                    expressRender = new DrawFeedExpressRenderer(context, adData,
                            renderConfig);
                    break;
                default:
                    break;
            }
        }
        return expressRender;
    }

    private void bindTouchableAd() {
        // Without a renderer, the host's container is reported as a successful render with the
        // configured size and a false flag, and nothing else runs.
        if (dislikeManager == null) {
            if (renderListener != null) {
                renderListener.onRenderSuccess(containerView, renderConfig.getExpressWidth(), renderConfig.getExpressHeight(), false);
            }
            return;
        }
        // A cached result is replayed only when a listener exists. With no listener the method
        // falls through, installs a new listener and renders again.
        if (interacted.get()) {
            if (renderListener != null) {
                renderListener.onRenderSuccess(cachedView, touchX, touchY, renderFinished.get());
                return;
            }
        }
        // The adapter turns renderer callbacks into cached state and host notifications.
        dislikeManager.setExpressListener(new ExpressAdListenerAdapter(null) {

            @Override
            public void onRenderFail(View rl, String msg, int type) {
                // A failed render is still reported to the host as onRenderSuccess, with the
                // container, the configured size and a false flag. renderFinished stays unset, so
                // registration keeps using the host's views.
                interacted.set(true);
                cachedView = containerView;
                touchX = renderConfig.getExpressWidth();
                touchY = renderConfig.getExpressHeight();
                if (renderListener != null) {
                    renderListener.onRenderSuccess(containerView, renderConfig.getExpressWidth(), renderConfig.getExpressHeight(),
                            false);
                }
            }

            @Override
            public void onRenderSuccess(View rl, float x, float y) {
                // Caches the rendered view and size for later replays and reattachView, and marks
                // both flags.
                interacted.set(true);
                renderFinished.set(true);
                cachedView = rl;
                touchX = x;
                touchY = y;
                if (renderListener != null) {
                    renderListener.onRenderSuccess(rl, x, y, true);
                }
            }

            @Override
            public void onAdShow(android.view.View view, int type) {
                if (interactionListener != null) {
                    interactionListener.onAdShow(NativeExpressAdView.this);
                }
                // Besides notifying the host, sends the show event through the interaction
                // manager's event sender when one exists.
                if (adInteractionManager != null && adInteractionManager.getEventSender() != null) {
                    adInteractionManager.getEventSender().sendShowEvent();
                }
            }

            @Override
            public void onAdClicked(android.view.View view, int type) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(view, NativeExpressAdView.this);
                }
            }

        });

        // Rendering starts only after the listener is installed, so no result is missed.
        dislikeManager.render();
    }

    public NativeAdViewBinder getExpressView() {
        return expressView;
    }

    private void reattachView() {
        // Clears the container and also removes every child of the cached view's old parent,
        // including siblings, so the rendered view can be added without an existing-parent error.
        // Needs a container, renderer and cached view.
        if (containerView != null && dislikeManager != null && cachedView != null) {
            containerView.removeAllViews();
            if (cachedView.getParent() != null) {
                ((ViewGroup) cachedView.getParent()).removeAllViews();
            }
            containerView.addView(cachedView);
        }
    }

    @Override
    public void win(Double price) {
        // Only the first call sends the win event; later prices are ignored.
        if (pricePosted) return;
        EventUrlSender.sendEvent(adData, price);
        pricePosted = true;
    }

    @Override
    public void loss(Double cpm, String rit, String requestId) {
        // Only the first loss call sends its parameters.
        if (eventPosted) return;
        EventUrlSender.sendEventWithParams(adData, cpm, rit, requestId);
        eventPosted = true;
    }

    public AdInfo getAdData() {
        return adData;
    }

    public Context getContext() {
        return context;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlayEnabled(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlayOnStart() {
        return autoPlayOnStart;
    }

    /**
     * Stores the flag that decides, for template type 5, whether renderConfig's auto-play setting
     * overrides the autoPlay field.
     */
    public void setAutoPlayOnAnyNetwork(boolean autoPlayOnStart) {
        this.autoPlayOnStart = autoPlayOnStart;
    }

    @Override
    public void setPrice(Double cpm) {
        if (expressView != null) {
            expressView.setPrice(cpm);
        }
    }

    @Override
    public void updateExposeParams(JsonModel exposeNotifyParams) {
        if (this.adData != null) {
            // Stored under the ad's cache key; destroy() removes that entry.
            CacheUtils.put(this.adData.getCacheKey(), exposeNotifyParams);
        }
    }

    /**
     * Maps template types 1, 2, 6 and 9 to their own names. Every other type, including 5, gets
     * the default name set first.
     */
    private String getTemplateName(int templateType) {
        String templateStr = decrypt_string.decrypt(new int[]{2666, 15, 7, 8, 15, 14, 15, 14, 53, 11, 14});
        switch (templateType) {
            case 1:
                templateStr =
                        decrypt_string.decrypt(new int[]{30028, 46, 45, 34, 34, 41, 62, 19, 45, 40});
                break;
            case 2:
                templateStr =
                        decrypt_string.decrypt(new int[]{3896, 81, 86, 76, 93, 74, 89,
                                91, 76, 81, 87, 86});
                break;
            case 6:
                templateStr = decrypt_string.decrypt(new int[]{30334, 13, 10, 12,
                        27, 31, 19});
                break;
            case 9:
                templateStr = decrypt_string.decrypt(new int[]{20683, 175, 185,
                        170, 188, 148, 170, 175});
                break;
        }
        return templateStr;
    }

}
