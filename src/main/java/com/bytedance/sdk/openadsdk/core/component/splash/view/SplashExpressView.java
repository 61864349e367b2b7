/*
 * Drives a splash ad shown through a template-rendered express view: it picks a plain or a video
 * express view, wires clicks and an interaction layer, renders, and places the splash view into a
 * host container. The constructor posts its setup to the main thread, where it stores the inputs,
 * registers itself as ad listener, calls loadSplash and builds an InteractManager over the
 * material. onDataLoaded creates the view through showExpressView and then renders it through
 * shouldShowCover, and the outcome reaches the callback from the render listener. Container
 * attachment and render success may come in either order, so onAttachContainer saves a weak
 * reference and sets skipDone when the splash is not yet shown, and onRenderSuccess attaches it
 * later. onPause destroys the view and interaction layer and clears listeners and extras.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayerController;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.timeout.BackupListener;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.action.handler2.BaseActionHandler;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.AdEventRequest;
import com.bytedance.sdk.openadsdk.core.component.splash.data.loader.LoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderData;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderResult;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressClickHandler;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressCreativeClickHandler;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressExtrasHelper;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressInteractionListener;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressVideoView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.SplashExpressBackupView;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.TemplateClickInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractListener;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractManager;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as its own video, video interaction and splash listener; most of those callbacks do
 * nothing in this class.
 */
public class SplashExpressView extends SplashAdController
        implements VideoController.VideoAdListener, VideoController.VideoAdInteractionListener,
        SplashAdController.SplashAdListener, ProcessState.StateSource {

    /**
     * This and the next fields are only filled inside the main-thread runnable, so code that runs
     * before it sees them unset.
     */
    private Context context2;

    private AdSlotConfig adSlot;

    private String codeId2;

    /**
     * Handed to the express view right before render in shouldShowCover, so setCountdownSeconds
     * only has an effect if it is called before that.
     */
    private int displayDuration;
    private NativeExpressView expressView;

    /**
     * Set to true only when rendering succeeds; onAdClick uses it to decide whether interaction
     * type 2 records anything.
     */
    private final AtomicBoolean rendered = new AtomicBoolean(false);

    /**
     * Built after loadSplash, refreshed once rendering succeeds, and destroyed in onPause.
     */
    private InteractManager interactLayer;

    /**
     * Held weakly so this controller does not keep the host container alive; kept for an attach
     * deferred until rendering succeeds.
     */
    private WeakReference<ViewGroup> containerRef;

    public SplashExpressView(final Context context, final AdSlotConfig adSlot, final String codeId,
            final int displayDuration, final SplashRenderData renderData,
            final LoadCallback<SplashRenderResult, SplashAdInfo> callback) {
        // All setup goes through ThreadUtils2.runOnMainThread, so the fields and the interaction
        // layer stay unset until that runnable has run.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Any throwable during setup is only logged, and the callback is not invoked from
                // here.
                try {
                    context2 = context;
                    SplashExpressView.this.adSlot = adSlot;
                    codeId2 = codeId;
                    SplashExpressView.this.displayDuration = displayDuration;

                    // The listener is registered before loadSplash so the controller is already in
                    // place when loading reports back.
                    setAdListener(SplashExpressView.this);
                    loadSplash(renderData, callback);

                    // Built from material after loadSplash, so it uses whatever material that call
                    // left in place.
                    interactLayer = new InteractManager(material, new InteractListener() {
                        @Override
                        public void onAdClick(View view) {
                            if (displayListener != null) {
                                displayListener.onDisplayClick(SplashExpressView.this);
                            }
                        }

                        @Override
                        public void onInteraction(View view, int type, ClickInfo clickInfo) {
                            // Interactions are forwarded with their type and click info, and are
                            // dropped when no express view exists, including after onPause has
                            // cleared it.
                            if (expressView != null) {
                                expressView.handleClick(view, type, clickInfo);
                            }
                        }

                        @Override
                        public void onContainerCreated(ViewGroup container) {
                            // The tappable label is added only when the slot config for this
                            // material is enabled.
                            if (!AdConfig.getSlotConfig(material).isEnabled()) {
                                return;
                            }
                            TextView tv = new TextView(context2);
                            FrameLayout.LayoutParams tv_params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                            // Margins and padding derive from 80 dp. With dp80 = 240 px at density
                            // 3, the side margins are 80 px each, the bottom margin is 240 px, and
                            // the top and bottom padding are 40 px.
                            int dp80 = ViewUtils.dpToPxInt(AppContext.getContext(), 80.0f);
                            tv.setText(
                                    decrypt_string.decrypt(new int[]{33860, 68023, 68392, 66999,
                                            69538, 124033, 72753, 124498, 130920, 117325, 123389, 121552, 127340}));
                            tv_params.bottomMargin = dp80;
                            tv_params.rightMargin = tv_params.leftMargin = dp80 / 3;
                            tv_params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                            // -1 is the color int 0xFFFFFFFF, which is opaque white.
                            tv.setTextColor(-1);
                            tv.setPadding(0, dp80 / 6, 0, dp80 / 6);
                            tv.setGravity(Gravity.CENTER);
                            tv.setLayoutParams(tv_params);
                            tv.setClickable(true);
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (expressView != null) {
                                        TemplateClickInfo event = new TemplateClickInfo.Builder().build();
                                        // A tap on the label is passed to the express view as
                                        // interaction type 2 with an empty TemplateClickInfo.
                                        expressView.handleClick(v, 2, event);
                                    }
                                }
                            });
                            tv.bringToFront();
                            container.addView(tv);
                        }

                        @Override
                        public void onTrigger() {
                            // The creative's own trigger (a shake or twist) counts as a click.
                            if (displayListener != null) {
                                displayListener.onDisplayClick(SplashExpressView.this);
                            }
                        }

                        @Override
                        public VideoPlayerController getVideoController() {
                            // The interaction layer is given no video controller.
                            return null;
                        }
                    });
                } catch (Throwable e) {
                    // The error message is logged, and nothing else reports the failure.
                    String msg = e.getMessage();
                    LogUtils.e(
                            decrypt_string.decrypt(new int[]{47064, 171, 168, 180, 170, 189, 182, 188,
                                    189, 170}), msg);
                }
            }
        });

    }

    /**
     * The data argument is not read here. showExpressView must run before shouldShowCover, because
     * shouldShowCover returns early while expressView is null.
     */
    public void onDataLoaded(SplashRenderData data,
            LoadCallback<SplashRenderResult, SplashAdInfo> callback) {
        splashType = 3;
        showExpressView(callback);
        shouldShowCover();
    }

    /**
     * Takes effect only if called before shouldShowCover passes the duration to the view.
     */
    public void setCountdownSeconds(int duration) {
        this.displayDuration = duration;
    }

    /**
     * Creates the non-video express view; the first constructor argument is true only for template
     * type 2.
     */
    private void showSplashContent() {
        if (material.getTemplateType() == 2) {
            expressView = new NativeExpressView(true, context2, material,
                    adSlot, codeId2, true);
        } else {
            expressView = new NativeExpressView(false, context2, material,
                    adSlot, codeId2, true);
        }
    }

    /**
     * Creates the video express view, takes its controller when it is a NativeVideoController, and
     * registers this object for its video and interaction events.
     */
    private void releaseResources() {
        if (material.getTemplateType() == 2) {
            expressView = new NativeExpressVideoView(true, context2, material,
                    adSlot, codeId2);
        } else {
            expressView = new NativeExpressVideoView(false, context2, material,
                    adSlot, codeId2);
        }

        VideoController vc = expressView.getVideoController();
        if (vc instanceof NativeVideoController) {
            videoController = (NativeVideoController) vc;
        }
        expressView.setVideoAdListener(this);
        expressView.setVideoAdInteractionListener(this);
    }


    /**
     * 创建流程：
     * 1. 根据是否为视频广告创建对应的 {@link NativeExpressView}
     * 2. 调用 {@link NativeExpressView#setBackupListener(BackupListener)}，用于备用渲染时
     * 使用 {@link SplashExpressBackupView} 进行展示
     * 3. 为最终生成的{@link #expressView} 添加监听
     * 4. 当广告调用 {@link NativeExpressView#render()} 之时开始渲染，当渲染成功时触发
     * {@link ExpressInteractionListener#onRenderSuccess(View, float, float)}
     */
    private void showExpressView(LoadCallback<SplashRenderResult, SplashAdInfo> callback) {
        // A null callback or missing material returns without reporting anything.
        if (callback == null) {
            return;
        }
        if (material == null) {
            return;
        }

        // Video material sets paused to true and builds the video view; other material sets it to
        // false and builds the plain view.
        if (hasVideo) {
            paused = true;
            releaseResources();
        } else {
            paused = false;
            showSplashContent();
        }

        // The load result carries this controller on both the success and the failure paths that
        // follow.
        loadResult.setMaterial(this);

        if (expressView == null) {
            loadResult.setType(3);
            loadResult.setSlotId(
                    decrypt_string.decrypt(new int[]{15003, 245, 244, 187, 233, 254, 245, 255,
                            254, 233, 187, 254, 227, 235, 233, 254, 232, 232}));
            callback.onFailure(loadResult);
            return;
        }

        // When rendering falls back to the backup path, the backup view is bound to the same
        // material and root view, takes over the video controller, reapplies slide-up and shows
        // the content. Any Exception makes it return false.
        expressView.setBackupListener(new BackupListener() {

            /**
             * 备用渲染的时候将触发该方法，使用 {@link SplashExpressBackupView} 进行展示
             */
            @Override
            public boolean tryBackupRender(ViewGroup rootView, int templateType) {
                try {
                    SplashExpressBackupView backupView =
                            new SplashExpressBackupView(context2);
                    backupView.bind(renderTouch, material, (NativeExpressView) rootView);
                    VideoController vc = backupView.getVideoController();
                    if (vc instanceof NativeVideoController) {
                        videoController = (NativeVideoController) vc;
                    }
                    backupView.setVideoAdListener(SplashExpressView.this);

                    setupSlideUp();

                    if (splashView != null) {
                        splashView.showContent();
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });

        splashType = 3;

        expressView.setExpressInteractionListener(new ExpressInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // A click reports close with the show time, tells the display listener, and then
                // ends the splash delay.
                com.bytedance.sdk.openadsdk.core.xz.SplashEventReporter.reportClose(showTime, material);
                if (displayListener != null) {
                    displayListener.onDisplayClick(SplashExpressView.this);
                }
                onSplashDelayEnd();
            }

            @Override
            public void onRenderError(View view, String errTips, int errCode) {
                // The error text is prefixed before logging, and the callback receives a fixed
                // type 3 failure rather than this text.
                errTips =
                        decrypt_string.decrypt(new int[]{42184, 167, 166, 154, 173, 166, 172, 173, 186,
                                142, 169, 161, 164, 242}) + errTips;
                LogUtils.e(
                        decrypt_string.decrypt(new int[]{17075, 192, 195, 223, 210, 192, 219}),
                        errTips);
                loadResult.setType(3);
                loadResult.setSlotId(
                        decrypt_string.decrypt(new int[]{32902, 244, 227, 232, 226, 227, 244,
                                166, 245, 246, 234, 231, 245, 238, 166, 227, 254, 246, 244, 227,
                                245, 245, 166, 224, 231, 239, 234}));
                callback.onFailure(loadResult);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // A zero or negative size fails, and so does NaN, because !(NaN > 0) is true; for
                // example width 0 and height 1920 is reported as a failure.
                if (view == null || !(width > 0) || !(height > 0)) {
                    loadResult.setType(3);
                    loadResult.setSlotId(
                            decrypt_string.decrypt(new int[]{44905, 27, 12, 7, 13, 12, 27, 73, 26, 25,
                                    5, 8, 26, 1, 73, 31, 0, 12, 30, 73, 12, 27, 27, 6, 27}));
                    callback.onFailure(loadResult);
                    return;
                }
                // The render result records whether a cache was present at this moment.
                SplashRenderResult renderResult = new SplashRenderResult(hasCache.get(),
                        SplashExpressView.this
                );
                // The compliance bar is hidden only when the render is not a video render.
                if (expressView != null && !expressView.isVideoRender()) {
                    splashView.setComplianceBarVisibility(View.GONE);
                }
                renderResult.setVideoRender(expressView.isVideoRender());
                // splashShown is set before skipDone is read, so an onAttachContainer that arrives
                // after this point attaches the view directly.
                splashShown.set(true);
                splashView.setExpressView(expressView);

                rendered.set(true);
                // A container that arrived before rendering finished is attached now, and the flag
                // is cleared so the view is not attached twice.
                if (skipDone.get()) {
                    addViewToContainer(containerRef);
                    skipDone.set(false);
                }
                // Success is reported before the interaction layer is refreshed with the rendered
                // layout and video container.
                callback.onSuccess(renderResult);
                interactLayer.refresh(splashView.getEasyPlayableLayout(),
                        expressView.getVideoContainer());
            }
        });
    }

    @Override
    public void onAttachContainer(ViewGroup container) {
        // A null container is only logged, and any container reference saved earlier is kept.
        if (container == null) {
            LogUtils.e(
                    decrypt_string.decrypt(new int[]{31066, 41, 42, 54, 59, 41, 50}),
                    decrypt_string.decrypt(new int[]{19888, 70117, 78986, 70320, 70143,
                            80692, 71177, 72664, 66493, 118093, 66442, 79818}));
            return;
        }
        WeakReference<ViewGroup> ref = new WeakReference<>(container);
        containerRef = ref;
        // The view is attached now only once the splash has been shown; otherwise skipDone marks
        // the attach as pending for onRenderSuccess.
        if (splashShown.get() && splashView != null) {
            addViewToContainer(ref);
        } else {
            skipDone.set(true);
        }
    }

    /**
     * Detaches the splash view from any current parent first, because Android throws
     * IllegalStateException when a view that already has a parent is added again.
     */
    private void addViewToContainer(WeakReference<ViewGroup> ref) {
        if (ref == null) {
            return;
        }
        ViewGroup container = ref.get();
        if (container == null) {
            return;
        }
        if (splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        container.addView(splashView);
    }

    @Override
    public View getSkipView() {
        return splashView;
    }

    /**
     * 设置展示时长并开始渲染模板
     */
    public void shouldShowCover() {
        // Does nothing until an express view exists; the duration is set before render starts.
        if (expressView == null) {
            return;
        }
        expressView.setDisplayDuration(displayDuration);
        expressView.render();
    }

    @Override
    public void onAdClick() {
        // Both material and reportExtras are required; without either, nothing is recorded and no
        // click handlers are bound.
        if (material == null) {
            return;
        }
        if (reportExtras == null) {
            return;
        }
        // Interaction type 2 records 3, but only once rendering is done. Other types end with 0
        // without video, 2 with video but no video URL, and 1 with video and its URL.
        int interactionType = material.getInteractionType();
        String extraKey =
                decrypt_string.decrypt(new int[]{7411, 128, 131, 159, 146, 128, 155, 172, 128, 155,
                        156, 132, 172, 135, 138, 131, 150});
        // For type 2 before rendering finishes, no value is put, yet the click handlers are still
        // bound below.
        if (interactionType == 2) {

            if (rendered.get()) {
                if (expressView != null) {
                    expressView.onShow();
                    // The muted flag is recorded only for ads that AdTypeHelper.isKnownAd accepts.
                    if (AdTypeHelper.isKnownAd(material)) {
                        reportExtras.put(
                                decrypt_string.decrypt(new int[]{65370, 53, 42, 63, 52, 10, 54, 59, 35,
                                        59, 56, 54, 63, 22, 59, 52, 62, 51, 52, 61, 10, 59, 61, 63}),
                                expressView.isMuted()
                        );
                    }
                    ExpressExtrasHelper.fillExtras(reportExtras, material, expressView);
                }
                reportExtras.put(extraKey, 3);
            }
        } else {
            if (!hasVideo) {
                reportExtras.put(extraKey, 0);
            } else {
                if (TextUtils.isEmpty(AdSettings2.getVideoUrl(material))) {
                    reportExtras.put(extraKey, 2);
                } else {
                    reportExtras.put(extraKey, 1);
                }
            }
        }
        // Runs for every interaction type, so click handlers are rebound on each call.
        bindMaterial(material);
    }

    /**
     * Builds one handler for ordinary clicks and one for creative clicks; both share the
     * interactor and the extras and use the same code id and tag code.
     */
    private void bindMaterial(AdInfo adInfo) {
        if (expressView == null || adInfo == null) {
            return;
        }
        ExpressClickHandler expressClickListener =
                new ExpressClickHandler(context2, adInfo,
                        codeId2, AdUtils2.getTagCode(codeId2));
        expressClickListener.setView(expressView);
        expressClickListener.getComponent(BaseActionHandler.class).setExtra(interactor);
        expressClickListener.getComponent(AdEventRequest.class).addParams(extras);
        expressView.setClickListener(expressClickListener);

        ExpressCreativeClickHandler expressCreativeClickListener =
                new ExpressCreativeClickHandler(context2, adInfo,
                        codeId2, AdUtils2.getTagCode(codeId2));
        expressCreativeClickListener.getComponent(BaseActionHandler.class).setExtra(this);
        expressCreativeClickListener.setView(expressView);
        expressCreativeClickListener.getComponent(BaseActionHandler.class).setExtra(interactor);
        expressCreativeClickListener.getComponent(AdEventRequest.class).addParams(extras);
        expressView.setClickCreativeListener(expressCreativeClickListener);

        // The interactor, when present, is bound back to this controller.
        if (interactor != null) {
            interactor.bindListener(this);
        }
    }

    /**
     * Prefers the stored video controller and falls back to the express view's. With neither, the
     * returned ProcessState keeps its default values.
     */
    @Override
    public ProcessState getState() {
        ProcessState state = new ProcessState();

        VideoController vc = videoController == null ? null : videoController;
        if (vc == null && expressView != null) {
            vc = expressView.getVideoController();
        }
        if (vc != null) {
            state.timestamp = vc.getTimestamp();
            state.playing = vc.isPlaying();
            state.enabled = vc.isEnabled();
        }

        return state;
    }

    @Override
    public void onVideoError(int errorCode, int extra) {
        // A video error only turns renderable off; no failure is reported from here.
        renderable = false;
    }

    /**
     * Finishing the video reports close; the display event 4, skipClicked and the show report
     * happen only when a display listener is set, and clearCurrentAd runs either way.
     */
    @Override
    public void onVideoFinish() {
        renderable = false;
        com.bytedance.sdk.openadsdk.core.xz.SplashEventReporter.reportClose(showTime, material);
        if (displayListener != null) {
            skipClicked = true;
            displayListener.onDisplayEvent(this, 4);
            reportShow();
        }
        clearCurrentAd();
    }

    /**
     * The base teardown runs first. The express view is then destroyed and set to null, so later
     * clicks and renders in this class find no view.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (expressView != null) {
            expressView.destroy();
        }
        expressView = null;
        eventListener = null;
        slideTouchListener = null;
        if (extras != null) {
            extras.clear();
        }
        if (splashView != null && splashView.getEasyPlayableLayout() != null) {
            splashView.getEasyPlayableLayout().removeAllViews();
        }
        if (interactLayer != null) {
            interactLayer.destroy();
        }
        // The show report and clearing the current ad come last, after all views and listeners are
        // released.
        reportShow();
        clearCurrentAd();
    }

    /**
     * This controller always reports itself as not active.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * This callback and the ones that follow do no work in this class.
     */
    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdPause() {
    }

    @Override
    public void onAdResume() {
    }

    @Override
    public void onAdMute() {
    }

    @Override
    public void onAdUnmute() {
    }

    @Override
    public void onVideoProgress(long current, long duration) {
    }

    @Override
    public void onCountdownPaused() {
    }

    @Override
    public void onCountdownEnd() {
    }

    @Override
    public void onSkipClicked() {
    }
}
