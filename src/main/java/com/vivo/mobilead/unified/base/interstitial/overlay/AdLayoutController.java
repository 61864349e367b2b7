/*
 * Drives the view tree of an overlay ad built from named virtual views. init stores the ad, its
 * context and its listeners. bindViews then looks up the named child views, gives them their
 * starting visibility codes and, for auto-play ads, builds a card view inside the skip view.
 * showContent reveals the content, wires an AdViewController to the video container when the
 * sub-ad's file is cached, and starts a one-second ticker that slides the close view in and out on
 * the UI thread at tick counts taken from the position config. The remaining public methods switch
 * groups of views between visibility codes or forward pause, resume, mute and countdown calls to
 * the card view and the countdown controller.
 */
package com.vivo.mobilead.unified.base.interstitial.overlay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdExtra;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdPositionInfo;
import com.vivo.ad.model.AdStyleConfig;
import com.vivo.ad.model.SizeMetrics;
import com.vivo.advv.TextUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdContext;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.countdown2.CountdownController;
import com.vivo.mobilead.unified.base.interaction.AdProgressController;
import com.vivo.mobilead.unified.base.view.listener.SlideListener;
import com.vivo.mobilead.unified.base.touch.TouchSlideListener;
import com.vivo.mobilead.unified.base.view.AdCardView;
import com.vivo.mobilead.unified.base.view.AdContainerView;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.dynamicimage.AdViewController;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdLayoutController {


    private Context context;
    private AdItem adInfo;

    private String adId;

    private int reportSource;
    private int adStatus;
    private BackUrlInfo backUrlInfo;

    private ViewBase rootView;
    private ViewBase bottomView;
    private ViewBase videoContainer;
    private ViewBase skipView;
    private ViewBase progressView;
    private ViewBase playButton;
    private ViewBase closeView;
    private AdContainerView videoView;
    private AdViewController viewController;

    private AdProgressController progressController;

    private AdCardView cardView;
    /**
     * Set from ReportHelper.isAutoPlay in init; bindViews builds the card view only when this is
     * true, so with false cardView stays null and every card method here does nothing.
     */
    private boolean autoPlay;

    private AdContext adContext;
    /**
     * Chooses display style 4 when true and 3 when false for the element views in
     * bindElementViews, so it must be set before that call.
     */
    private boolean rewardEnabled;
    private NativeImage coverImage;
    private ViewBase titleView;
    private NativeImage logoImage;

    private ViewBase bannerView;

    /**
     * Single-thread scheduler for the close-view ticker, null when no ticker runs. It is volatile
     * because the tick task reads it on its own thread while stopTicker and destroyAll shut it
     * down and clear it from other threads.
     */
    private volatile ScheduledExecutorService scheduler;
    /**
     * Number of ticks run so far, counted from 0 at one per second and compared with
     * config.secondValue and config.thirdValue.
     */
    private volatile int tickCount;
    /**
     * Set on the UI thread once the slide-in animation starts; the slide-out runs only while it is
     * true, so a slide-out can't come before a slide-in.
     */
    private volatile boolean tickStarted;
    /**
     * Supplies secondValue and thirdValue, the tick counts at which the close view slides in and
     * out. While it is null, ticks return early without counting.
     */
    private AdPositionInfo config;
    /**
     * Stored by setAdMarkVisible and read by showContent to turn on the ad mark in the view and
     * progress controllers, so it must be set before showContent runs.
     */
    private boolean showAdMark;
    /**
     * Created in showContent only for slide-type sub-ads, otherwise left as it was, and handed to
     * AdViewController in either case.
     */
    private TouchSlideListener touchSlideListener = null;

    /**
     * Bound to the skip and text views in bindViews; the pause, stop, resume and single-argument
     * setState calls all go through it.
     */
    protected CountdownController countdownController = new CountdownController();
    private NativeText titleText;

    protected SlideListener eventListener;
    protected AdWidgetClickListener actionListener;

    public AdLayoutController(Context context){
        this.context = context;
    }

    public ViewBase getRootView() {
        return rootView;
    }

    public AdCardView getCardView() {
        return cardView;
    }

    public CountdownController getStateMachine() {
        return countdownController;
    }

    /**
     * shutdownNow cancels the periodic tick task. Resetting the counter and the flag and clearing
     * the field lets a later startTicker create a fresh scheduler. Does nothing when no ticker
     * runs.
     */
    private void stopTicker() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            tickStarted = false;
            tickCount = 0;
            scheduler = null;
        }
    }

    /**
     * Acts only when the container is an AdContainerView and a sub-ad exists. It sets visibility 1
     * (shown) on the play button and container; hideVideoView sets 2, the value hideCardView also
     * uses.
     */
    public void showVideoView() {
        if (videoContainer == null) {
            return;
        }
        if (adInfo.getConfigInfo() == null) {
            return;
        }
        if (adInfo.getConfigInfo().getSubAd() == null) {
            return;
        }
        if (!(videoContainer instanceof AdContainerView)) {
            return;
        }
        if (playButton != null) {
            playButton.setVisibility(1);
        }
        videoContainer.setVisibility(1);
    }

    /**
     * Sets code 2 on the card and on the skip view, which is also the card's parent whenever
     * bindViews was able to add the card to it.
     */
    public void hideCardView() {
        if (cardView != null) {
            cardView.setVisibility(2);
        }
        if (skipView != null) {
            skipView.setVisibility(2);
        }
    }

    public void hideVideoView() {
        if (videoContainer == null) {
            return;
        }
        if (adInfo.getConfigInfo() == null) {
            return;
        }
        if (adInfo.getConfigInfo().getSubAd() == null) {
            return;
        }
        if (!(videoContainer instanceof AdContainerView)) {
            return;
        }
        if (playButton != null) {
            playButton.setVisibility(2);
        }
        videoContainer.setVisibility(2);
    }

    /**
     * True only when the countdown controller reports its skip control as visible; false when the
     * controller is absent.
     */
    public boolean isStateReady() {
        if (countdownController != null && countdownController.isSkipVisible()) {
            return true;
        }
        return false;
    }

    public void pauseCard() {
        if (cardView != null) {
            cardView.pause();
        }
    }

    /**
     * Looks up ten element views whose names are a fixed prefix followed by 1 to 10. Each one that
     * is an AdTextView gets display style 4 with rewards enabled, otherwise 3, and is then bound
     * to the ad; missing names and views of another type are skipped. Needs rootView from
     * bindViews and the reward flag set beforehand.
     */
    public void bindElementViews() {
        for (int i = 1; i < 11; i++) {
            String name = decrypt_string.decrypt(new int[]{60218, 91, 94, 101, 88, 78, 84}) + i;
            if (rootView != null) {
                ViewBase view = rootView.findViewBaseByName(name);
                if (view instanceof AdTextView) {
                    AdTextView elementView = (AdTextView) view;
                    if (rewardEnabled) {
                        elementView.setDisplayStyle(4);
                    } else {
                        elementView.setDisplayStyle(3);
                    }
                    elementView.bindAd(adInfo);
                }
            }
        }
    }

    /**
     * pauseState and stopState make the same call: both only ask the countdown controller to show
     * its skip button.
     */
    public void pauseState() {
        if (countdownController != null) {
            countdownController.showSkipButton();
        }
    }

    public void stopState() {
        if (countdownController != null) {
            countdownController.showSkipButton();
        }
    }

    /**
     * Turns auto-play on and rebinds the card to the ad with the id, back-URL info, report source
     * and status stored by init; does nothing when bindViews built no card.
     */
    public void showAdMarkView() {
        if (cardView != null) {
            cardView.setAutoPlay(true);
            cardView.bindAd(adInfo, adId, backUrlInfo, reportSource, adStatus);
        }
    }

    public void startCard() {
        if (cardView != null) {
            cardView.start();
        }
    }

    public void resumeStateFromBackground() {
        if (countdownController != null) {
            countdownController.refresh();
        }
    }

    /**
     * Needs init and bindViews to have run. It shows the root, bottom and banner views and sets
     * the card to code 2. The video is set up only when the container is an AdContainerView and
     * the sub-ad's URL has a secondary entry in the disk cache; otherwise the container keeps the
     * code bindViews gave it. The ticker and the progress controller are set up in either case.
     */
    public void showContent() {
        if (adInfo == null) {
            return;
        }
        if (rootView != null) {
            rootView.setVisibility(1);
        }
        if (bottomView != null) {
            bottomView.setVisibility(1);
        }
        if (cardView != null) {
            cardView.setVisibility(2);
        }
        if (bannerView != null) {
            bannerView.setVisibility(1);
        }
        if (videoContainer != null) {
            if (videoContainer instanceof AdContainerView) {
                if (adInfo.getConfigInfo() != null && adInfo.getConfigInfo().getSubAd() != null) {
                    if (DiskCache.getInstance().hasSecondary(adInfo.getConfigInfo().getSubAd().getUrl())) {
                        videoView = (AdContainerView) videoContainer;
                        VafContext vafContext = adContext.getVafContext();
                        ViewManager manager = vafContext.getViewManager();
                        AdExtra adExtra = null;
                        float scale = adContext.getScale();
                        boolean playButtonHidden = false;
                        if (playButton != null) {
                            AdDetailInfo adDetailInfo = adInfo.getConfigInfo();
                            if (adDetailInfo != null) {
                                adExtra = adDetailInfo.getSubAd();
                            }
                            // Type 1 means slide interaction. It is chosen when the sub-ad is
                            // interactive, slide-enabled and has a container size, or when it
                            // slides over its full area. For example, an interactive sub-ad with
                            // slide disabled and full-area slide off gets type 2, as does a null
                            // sub-ad, and the play button is then hidden.
                            int type = 2;
                            if (adExtra != null) {
                                SizeMetrics sizeMetrics = adExtra.getContainerSize();
                                if ((adExtra.isInteractive() && adExtra.isSlideEnabled() && sizeMetrics != null) || adExtra.isFullAreaSlide()) {
                                    type = 1;
                                } else {
                                    type = 2;
                                }
                            }
                            if (type == 1) {
                                // The slide listener watches touches on the play button's native
                                // view. It takes its touch area from the sub-ad, its minimum slide
                                // distance from the scaled close-icon size and its maximum offset
                                // from the style's max height, the last two only when a style
                                // config exists.
                                touchSlideListener = new TouchSlideListener(playButton, playButton.getNativeView());
                                touchSlideListener.setAdObject(adExtra);
                                if (adExtra != null) {
                                    touchSlideListener.setTouchArea(adExtra.getTouchArea());
                                    AdStyleConfig adStyleConfig = adExtra.getStyleConfig();
                                    if (adStyleConfig != null) {
                                        touchSlideListener.setMinSlideDistance(adStyleConfig.getScaledCloseIconSize());
                                        touchSlideListener.setMaxOffset(adStyleConfig.getMaxHeight());
                                    }
                                }
                                touchSlideListener.setSlideListener(eventListener);
                                touchSlideListener.setVafContext(vafContext);
                                touchSlideListener.setScale(scale);
                            } else {
                                // playButtonHidden stops the show step further down from making
                                // the button visible again for non-slide sub-ads.
                                playButton.setVisibility(2);
                                playButtonHidden = true;
                            }
                        }
                        // The controller receives the same listeners, context and scale as the
                        // slide listener; touchSlideListener is passed even when this call made
                        // none.
                        viewController = new AdViewController(context, adInfo, videoView, playButton);
                        viewController.setTouchSlideListener(touchSlideListener);
                        viewController.setWidgetClickListener(actionListener);
                        viewController.setSlideListener(eventListener);
                        viewController.setVafContext(vafContext);
                        viewController.setViewManager(manager);
                        viewController.setScaleInfo(scale, adExtra);

                        videoView.setViewController(viewController);
                        videoContainer.setVisibility(1);
                        if (playButton != null && !playButtonHidden) {
                            playButton.setVisibility(1);
                        }
                        // Scene 0 is also the scene resumeCard switches back to.
                        videoView.switchScene(0, true);

                        if (showAdMark) {
                            viewController.setAdMarkShown(true);
                        } else {
                            viewController.setAdMarkShown(false);
                        }
                        // When the host container is an IContainer, its views are re-attached
                        // after the visibility and controller changes above; the ticker's
                        // animations make the same call on every frame.
                        View vvp = adContext.getContainerView();
                        if (vvp instanceof IContainer) {
                            ((IContainer) vvp).attachViews();
                        }
                    }
                }
            }
        }

        // Runs whether or not the video was set up. It restarts the tick count, but it creates a
        // scheduler only when none exists and the close view has a native view.
        startTicker(adInfo, true);
        // The progress view is set to code 2 and handed to the progress controller with the video
        // view and play button; videoView is still null here if the video branch was skipped. The
        // controller is activated only when the ad mark is shown.
        if (progressView != null && progressController != null) {
            progressView.setVisibility(2);
            progressController.bindViews(progressView, videoView, playButton);
            if (showAdMark) {
                progressController.setActive(true);
            }
        }
        if (showAdMark && progressController != null) {
            progressController.setAdMarkShown(true);
        }
    }

    /**
     * Reverses the ad-mark activation that showContent applied to the view controller and the
     * progress controller.
     */
    public void resetProgress() {
        if (viewController != null) {
            viewController.setAdMarkShown(false);
        }
        if (progressController != null) {
            progressController.setActive(false);
        }
    }

    public void showRootView() {
        if (rootView != null) {
            rootView.setVisibility(1);
        }
        if (bottomView != null) {
            bottomView.setVisibility(1);
        }
    }

    public void hideRootView() {
        if (rootView != null) {
            rootView.setVisibility(2);
        }
    }

    /**
     * Shows the root view and sets the bottom view to code 2. It then brings in the card, visible,
     * with progress reset to 0 and playing, together with the skip view that hosts it.
     */
    public void showBottomView() {
        if (rootView != null) {
            rootView.setVisibility(1);
        }
        if (bottomView != null) {
            bottomView.setVisibility(2);
        }
        if (cardView != null) {
            cardView.setVisibility(1);
            cardView.setProgress(0);
            cardView.play();
        }

        if (skipView != null) {
            skipView.setVisibility(1);
        }
    }

    /**
     * Destroys the card and stops the ticker with the same reset stopTicker performs, so a later
     * showContent can start a new ticker.
     */
    public void destroyAll() {
        if (cardView != null) {
            cardView.destroy();
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
            tickStarted = false;
            tickCount = 0;
            scheduler = null;
        }
    }

    public void setCardMute(boolean mute) {
        if (cardView != null) {
            cardView.setMute(mute);
        }
    }

    /**
     * Must run after init, because the title reads adInfo and the card step reads autoPlay and
     * adContext. It returns early, leaving every other view unbound, when either argument is null
     * or the root or bottom view isn't found. Starting codes: 0 for root, bottom, progress, skip
     * and card; 2 for the video container, play button, banner and its logo, and the close view; 1
     * for the title unless its text ends up empty.
     */
    public void bindViews(AdContext currentContext, ViewBase root) {
        if (root == null || currentContext == null) {
            return;
        }
        // rootView and bottomView are looked up in the given root. Most later views are searched
        // under rootView, but the banner and the ad label come from root.
        rootView = root.findViewBaseByName(decrypt_string.decrypt(new int[]{24868, 65, 74, 64, 104, 69, 93}));
        bottomView = root.findViewBaseByName(decrypt_string.decrypt(new int[]{642, 231, 236, 230, 193, 227, 240, 230}));
        if (rootView == null || bottomView == null) {
            return;
        }
        rootView.setVisibility(0);
        bottomView.setVisibility(0);

        titleView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{36048, 164, 185, 160}));
        if (titleView != null)
        {
            titleView.setVisibility(1);
            if (titleView instanceof NativeText) {
                String title;
                // The title is the bidding config's source title, or a fixed fallback string when
                // there is no bidding config; an empty result hides the title view instead of
                // setting text.
                AdConfig adConfig = adInfo.getBidding();
                if (adConfig != null) {
                    title = adConfig.getSourceTitle();
                } else {
                    title = decrypt_string.decrypt(new int[]{13483});
                }
                if(!TextUtils.isEmpty(title))
                    ((NativeText) titleView).setText(title);
                else
                    titleView.setVisibility(2);
            }
        }

        videoContainer = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{30436, 133, 138, 141, 137}));
        progressView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{41081, 31, 21, 22, 24, 13, 53, 24, 0, 28, 11}));
        playButton = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{3485, 252, 243, 244, 240, 206, 241, 244, 249, 248}));

        if (videoContainer != null) {
            videoContainer.setVisibility(2);
        }

        if (progressView != null) {
            progressView.setVisibility(0);
        }
        if (playButton != null) {
            playButton.setVisibility(2);
        }

        skipView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{36384, 87, 69, 66, 108, 65, 89}));
        if (skipView != null) {
            skipView.setVisibility(0);
        }

        // The countdown binds its skip and text views within the whole root, not only within
        // rootView.
        if (rootView != null)
            countdownController.bindSkipAndText(root);

        // The card is built only for auto-play ads that have a skip view, because it is created
        // from the skip view's view cache. It is added to the skip view with width and height -1
        // only when the skip view is a Layout and a view factory exists; otherwise it is built but
        // not added.
        if (autoPlay && skipView != null && currentContext.getVafContext() != null) {
            AdCardView.CardViewBuilder cardBuilder = new AdCardView.CardViewBuilder().setMode(0).setMuted(false);
            cardView = (AdCardView) cardBuilder.build(adContext.getVafContext(), skipView.getViewCache());
            cardView.setAutoPlay(autoPlay);
            if (adContext != null && adContext.getVafContext() != null && adContext.getVafContext().getViewManager() != null
                    && adContext.getVafContext().getViewManager().getViewFactory() != null) {
                if (skipView instanceof Layout) {
                    Layout viewRoot = (Layout) skipView;
                    Layout.Params cardParams = viewRoot.generateParams(adContext.getVafContext().getViewManager().getViewFactory());
                    cardParams.mLayoutWidth = -1;
                    cardParams.mLayoutHeight = -1;
                    cardView.setComLayoutParams(cardParams);
                    viewRoot.addView(cardView);
                }
            }
            cardView.setVisibility(0);
        }

        // The banner's text and image children are kept for setState(String, Bitmap). Its logo
        // child and the banner itself start at code 2, and showContent later shows the banner.
        bannerView = root.findViewBaseByName(decrypt_string.decrypt(new int[]{39347, 215, 218, 192, 223, 218, 216, 214, 255, 210, 202, 129}));
        if (bannerView != null) {
            ViewBase text = bannerView.findViewBaseByName(decrypt_string.decrypt(new int[]{44546, 118, 99, 101, 86, 103, 122, 118}));
            if (text instanceof NativeText) {
                titleText = (NativeText) text;
            }
            ViewBase image = bannerView.findViewBaseByName(decrypt_string.decrypt(new int[]{15510, 226, 247, 241, 223, 251, 247, 241, 243}));
            if (image instanceof NativeImage) {
                coverImage = (NativeImage) image;
            }
            ViewBase logo = bannerView.findViewBaseByName(decrypt_string.decrypt(new int[]{57477, 236, 235, 225, 236, 230, 228, 241, 234, 247}));
            if (logo != null) {
                logo.setVisibility(2);
            }
            bannerView.setVisibility(2);
        }

        ViewBase adLabel = root.findViewBaseByName(decrypt_string.decrypt(new int[]{39254, 53, 58, 57, 37, 51}));
        if (adLabel instanceof NativeText) {
            NativeText labelView = (NativeText) adLabel;
        }

        // Starts at code 2; the ticker later makes it visible and slides it in.
        closeView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{31732, 128, 155, 132, 183, 149, 134, 144, 184, 149, 141}));
        if (closeView != null)
            closeView.setVisibility(2);

        // Kept for refreshImages, which fills it only while it has no source.
        ViewBase logo = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{32217, 189, 182, 174, 183, 181, 182, 184, 189, 144, 186, 182, 183}));
        if (logo instanceof NativeImage) {
            logoImage = (NativeImage) logo;
        }
}

    /**
     * Acts on the logo found in bindViews. When the ad has view info and the logo has no source
     * yet, it loads a named drawable through ImageUtils into it; without view info the logo is set
     * to code 2. It uses the context passed here, not the one from the constructor.
     */
    public void refreshImages(Context context) {
        if (adInfo == null) {
            return;
        }
        if (adInfo.getViewInfo() != null) {
            if (logoImage != null && TextUtils.isEmpty(logoImage.getSrc())) {
                Drawable drawable1 = ImageUtils.getDrawable(context, decrypt_string.decrypt(new int[]{5902, 120, 103, 120, 97, 81, 99, 97, 106, 123, 98, 107, 81, 108, 103, 116, 81, 123, 103, 81, 106, 97, 121, 96, 98, 97, 111, 106, 81, 105, 124, 111, 119, 32, 126, 96, 105}));
                logoImage.setImageDrawable(drawable1, true);
            }
        } else {
            if (logoImage != null) {
                logoImage.setVisibility(2);
            }
        }
    }

    // Slides the close view in when tickCount reaches secondValue and out again at thirdValue.
    private void startTicker(AdItem currentAdInfo, boolean visible) {
        // Counting restarts on every call, even while a scheduler already runs, so a second
        // showContent pushes the slide-in back. A new scheduler is made only when none exists and
        // the close view has a native view to post to.
        tickCount = 0;
        tickStarted = false;
        if (scheduler == null) {
            if (closeView == null || closeView.getNativeView() == null) {
                return;
            }
            scheduler = Executors.newScheduledThreadPool(1);
            // The task runs at once and then every 1000 ms on the scheduler thread, with tickCount
            // rising by one after each run, so tick n comes about n seconds after the start. With
            // secondValue 3 and thirdValue 8, the close view slides in at about 3 s and out at
            // about 8 s. If thirdValue is reached before the slide-in has started, no slide-out
            // happens and the ticker keeps running.
            scheduler.scheduleAtFixedRate(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (config == null) {
                        return;
                    }
                    if (scheduler != null && tickCount == config.secondValue) {
                        // UI work is posted to the close view's native view because the tick runs
                        // off the main thread.
                        closeView.getNativeView().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (closeView.getParent() == null) {
                                    return;
                                }
                                // The view starts above its place by its parent's top padding,
                                // then the animation adds 0 up to that padding over 1200 ms. With
                                // padding 40, the margin moves from -40 to 0.
                                float offset = -closeView.getParent().getComPaddingTop();
                                Layout.Params params = closeView.getComLayoutParams();
                                if (params == null) {
                                    return;
                                }
                                params.mLayoutMarginTop = (int) offset;
                                closeView.setComLayoutParams(params);
                                closeView.setVisibility(1);
                                ValueAnimator anim = ValueAnimator.ofInt(0, (int) -offset);
                                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int value = 0;
                                        if (animation.getAnimatedValue() instanceof Integer) {
                                            value = (Integer) animation.getAnimatedValue();
                                        }
                                        Layout.Params params = closeView.getComLayoutParams();
                                        params.mLayoutMarginTop = (int) offset + value;
                                        closeView.setComLayoutParams(params);
                                        View vvp = adContext.getContainerView();
                                        if (vvp instanceof IContainer) {
                                            ((IContainer) vvp).attachViews();
                                        }
                                    }
                                });
                                anim.setDuration(1200);
                                anim.start();
                                // Set only after the animation has started, and read by the
                                // slide-out check on the tick thread.
                                tickStarted = true;
                            }
                        });
                    } else if (tickCount == config.thirdValue && tickStarted) {
                        if (closeView != null) {
                            closeView.getNativeView().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // The slide-out moves the top margin from 0 to minus the
                                    // measured height over 1200 ms; with height 120 it ends at
                                    // -120. When it ends, the view is set to code 2 and the ticker
                                    // stops.
                                    ValueAnimator anim = ValueAnimator.ofInt(0, (int) (float) closeView.getComMeasuredHeight());
                                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int value = 0;
                                            if (animation.getAnimatedValue() instanceof Integer) {
                                                value = (Integer) animation.getAnimatedValue();
                                            }
                                            Layout.Params params = closeView.getComLayoutParams();
                                            if (params == null) {
                                                return;
                                            }
                                            params.mLayoutMarginTop = -value;
                                            closeView.setComLayoutParams(params);
                                            View vvp = adContext.getContainerView();
                                            if (vvp instanceof IContainer) {
                                                ((IContainer) vvp).attachViews();
                                            }
                                        }
                                    });
                                    anim.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (closeView != null) {
                                                closeView.setVisibility(2);
                                            }
                                            stopTicker(); // 在动画结束后停止ticker
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                    anim.setDuration(1200);
                                    anim.start();
                                }
                            });
                        }
                    }
                    // Not reached while config is null, so the count advances only once config is
                    // set.
                    tickCount++;
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public void setState(String title) {
        if (countdownController != null) {
            countdownController.showText(title);
        }
    }

    /**
     * Fills the banner views found in bindViews. A bitmap goes into the cover image, while a null
     * bitmap sets the cover to code 2; an empty or null title leaves the banner text unchanged.
     */
    public void setState(String title, Bitmap logo) {
        if (logo != null) {
            if (coverImage != null) {
                coverImage.setBitmap(logo);
            }
        } else {
            if (coverImage != null) {
                coverImage.setVisibility(2);
            }
        }
        if (titleText != null && !android.text.TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Only stores the flag, which takes effect at the next showContent.
     */
    public void setAdMarkVisible(boolean visibility) {
        showAdMark = visibility;
    }

    public void setCardListener(WebCallback listener) {
        if (cardView != null) {
            cardView.setWebCallback(listener);
        }
    }

    public void setRewardEnabled(boolean rewardEnabled) {
        this.rewardEnabled = rewardEnabled;
    }

    public void setCardPosition(int visibility) {
        if (cardView != null) {
            cardView.setPosition(visibility);
        }
    }

    public void setCardPaused(boolean paused) {
        if (cardView != null) {
            cardView.setPaused(paused);
        }
    }

    /**
     * Stores everything the other methods read, so it must be called before bindViews and
     * showContent. adInfo must not be null because it is dereferenced here. The AdContext
     * parameter does not replace the Android context given to the constructor.
     */
    public void init(AdItem adInfo, String adId, BackUrlInfo backUrlInfo, int reportSource, int adStatus, AdPositionInfo positionInfo,
                     AdProgressController progressController, AdContext context, SlideListener eventListener, AdWidgetClickListener actionListener) {
        this.adInfo = adInfo;
        this.backUrlInfo = backUrlInfo;
        this.adId = adId;
        adInfo.getSlotType();
        this.reportSource = reportSource;
        this.adStatus = adStatus;
        this.autoPlay = ReportHelper.isAutoPlay(adInfo);

        this.config = positionInfo;
        this.progressController = progressController;
        this.adContext = context;
        this.eventListener = eventListener;
        this.actionListener = actionListener;
    }

    /**
     * Switches the video container back to scene 0, as showContent does; does nothing before the
     * video has been set up.
     */
    public void resumeCard() {
        if (videoView != null) {
            videoView.switchScene(0, true);
        }
    }
}
