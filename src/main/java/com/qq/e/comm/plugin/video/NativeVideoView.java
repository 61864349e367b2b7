/*
 * Builds and shows a native video ad inside a VideoFrame container. render asks DynamicViewManager
 * for a DialogLandingPresenter; when one is returned, showVideo puts the presenter's root view in
 * the container, builds the player view, the optional cover web view and a loading spinner, and
 * hands them to the VideoPlayerController made in the constructor, and the Callback gets onLoaded,
 * otherwise onLoadFailed. When the presenter has its timer enabled, a ticker feeds it elapsed time
 * and resume/pause of the activity passed to setActivity is posted to the ad instance's
 * LifecycleCallback. destroy releases the player, stops the ticker and unregisters those lifecycle
 * callbacks.
 */
package com.qq.e.comm.plugin.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.adinfo.VideoAd;
import com.qq.e.comm.plugin.adview.NativeMediaView;
import com.qq.e.comm.plugin.adview.AdEventReporter;
import com.qq.e.comm.plugin.adview.VideoController;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.download.ConfigHolder;
import com.qq.e.comm.plugin.download.DialogLandingPresenter;
import com.qq.e.comm.plugin.download.DynamicViewManager;
import com.qq.e.comm.plugin.download.ReportBuilder;
import com.qq.e.comm.plugin.gdtnativead.video.NativeVideoController;
import com.qq.e.comm.plugin.gdtnativead.webview.WebViewHandle;
import com.qq.e.comm.plugin.instancecache.ComponentCache;
import com.qq.e.comm.plugin.loading.SpinnerView;
import com.qq.e.comm.plugin.placeholder.LoadError;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.layout.Component;
import com.qq.e.comm.plugin.util.timer.AdStateObserver;
import com.qq.e.comm.plugin.util.timer.Disposable;

import org.json.JSONObject;

public class NativeVideoView implements NativeMediaView {

    protected final VideoAd adData;
    protected final Context context;
    protected final VideoFrame container;
    protected final ReportCallback adContext;
    protected final VideoOption videoOption;
    private final Callback callback;
    /**
     * One builder is reused on every tick, and only its elapsed value is reset, so each tick's
     * JSON carries the latest elapsed time.
     */
    private final ReportBuilder playerInfoBuilder = new ReportBuilder();
    /**
     * Replaced on each setupProgressTicker call after the previous one is stopped, so at most one
     * ticker drives the presenter.
     */
    private AdStateObserver ticker;
    protected VideoPlayerController player;
    /**
     * Set to true in the constructor and passed as the flag to createViewWithFlag in loadVideo.
     */
    protected boolean ready;
    /**
     * Must be set through setActivity before showVideo runs, because registerActivityCallbacks
     * returns without registering when it is null.
     */
    private Activity activity;
    /**
     * Kept with the callbacks so unregistering uses the same Application the callbacks were
     * registered on.
     */
    private Application lifecycleApplication;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public NativeVideoView(Context context, VideoAd data, VideoOption option, Callback callback, ReportCallback adContext) {
        this.container = new VideoFrame(context, data.getPosId());
        this.adData = data;
        this.context = context;
        this.videoOption = option;
        this.adContext = adContext;
        this.callback = callback;
        data.getAdResult();
        ready = true;

        // Created before any view exists, so getVideoController is non-null even before render;
        // its getters return defaults until attachPlayer builds a presenter.
        player = new VideoPlayerController(context, container, data, option, adContext);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds a centred, invisible 46dp square spinner as the last child of layout, so it draws above
     * the player and cover; the player controller decides when to show it.
     */
    private SpinnerView addOverlayView(FrameLayout layout) {
        FrameLayout.LayoutParams lp;
        int iSide = DensityUtil2.dpToPx(context, 46);
        SpinnerView loading = new SpinnerView(context);
        lp = new FrameLayout.LayoutParams(iSide, iSide);
        lp.gravity = Gravity.CENTER;
        loading.setLayoutParams(lp);
        loading.setVisibility(View.INVISIBLE);
        layout.addView(loading);
        return loading;
    }

    /**
     * Each tick calls onTimerTick and also pushes the elapsed time as JSON through updateData;
     * getMaxTime of Long.MAX_VALUE sets no limit from this side.
     */
    private void setupProgressTicker(final DialogLandingPresenter adPlayer) {
        if (ticker != null) {
            ticker.stop();
        }
        ticker = new AdStateObserver(adData);
        Disposable tickable = new Disposable() {
            @Override
            public void onStart(long currentTime) {

            }

            @Override
            public void onTick(long elapsedTime) {
                adPlayer.onTimerTick(elapsedTime);
                adPlayer.updateData(playerInfoBuilder.setElapsed(elapsedTime).toJson());
            }

            @Override
            public long getMaxTime() {
                return Long.MAX_VALUE;
            }
        };

        // The flag is false only when FORCE_TICK is off and the ad has ext info; for example
        // FORCE_TICK true gives true whatever hasExtInfo returns.
        ticker.start(tickable, !ConfigHolder.FORCE_TICK && adData.hasExtInfo() ? false : true);
        // Lifecycle forwarding is set up only on this timer path, so presenters without a timer
        // get no resume or pause events from here.
        registerActivityCallbacks(activity);

    }

    private void registerActivityCallbacks(Activity activity) {
        if (activity == null) {
            return;
        }

        // Drops any earlier registration first, so repeated showVideo calls do not leave duplicate
        // callbacks on the Application.
        unregisterActivityCallbacks();
        Application application = activity.getApplication();
        lifecycleApplication = application;
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only events for the hosting activity are forwarded; other activities of the same
                // app are ignored.
                if (NativeVideoView.this.activity.equals(activity)) {
                    // The state goes to the LifecycleCallback component cached under this ad's
                    // instance id.
                    ComponentCache
                            .getInstance(adData.getInstanceId(), LifecycleCallback.class)
                            .lifecycleEvent().post(LifecycleCallback.LifecycleState.RESUMED);
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (NativeVideoView.this.activity.equals(activity)) {
                    ComponentCache
                            .getInstance(adData.getInstanceId(), LifecycleCallback.class)
                            .lifecycleEvent().post(LifecycleCallback.LifecycleState.PAUSED);
                }

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Does nothing when no callbacks are registered, and clears both fields so a second call is a
     * no-op.
     */
    private void unregisterActivityCallbacks() {
        if (lifecycleCallbacks != null) {
            lifecycleApplication.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
            lifecycleApplication = null;
        }
    }

    /**
     * A cover is built only for NATIVE loader ads that have ext info and a non-empty getVideoUrl4;
     * otherwise showVideo adds no cover.
     */
    private WebViewHandle createCoverView() {
        if (adData.getAdLoader() == AdType.NATIVE
                && adData.hasExtInfo()
                && !TextUtils.isEmpty(adData.getVideoUrl4())) {
            return WebViewHandle.create(context, adData);
        }
        return null;
    }

    private NativeVideoController createVideoPlayerView() {
        NativeVideoController videoView = new NativeVideoController(context,
                1, adData.getIconUrl(), true, true);
        videoView.setAdContext(adContext);
        videoView.setDisplayOptions(true, false);
        videoView.setDisplayOption(true);
        return videoView;
    }

    private JSONObject buildPlayerExtras() {
        ReportBuilder rb = new ReportBuilder();
        // True only when an option exists and autoplay is not muted; with no VideoOption it is
        // false.
        rb.setDirection(videoOption != null ? !videoOption.getAutoPlayMuted() : false);
        return rb.toJson();
    }

    /**
     * Order matters: the presenter is stored on the player, the timer is started, the container is
     * cleared, and the views are built before attachPlayer receives them.
     */
    protected void showVideo(DialogLandingPresenter adPlayer, boolean autoStart) {

        player.setAdPlayer(adPlayer);

        if (adPlayer.isTimerEnabled()) {
            setupProgressTicker(adPlayer);
        }
        View bgView = adPlayer.getRootView();
        // Clears views left by an earlier showVideo so the container holds only the new
        // presenter's root.
        container.removeAllViews();
        WebViewHandle coverView = null;
        NativeVideoController playerView = null;
        LoadError errorView = null;
        FrameLayout spaceHolder = null;
        SpinnerView loadingView = null;
        // Without ext info no player view, cover, error view or spinner is built, so attachPlayer
        // receives nulls and creates no VideoPresenter.
        if (adData.hasExtInfo()) {
            adPlayer.bindListener((Component.ViewEventListener) null);
            coverView = createCoverView();
            playerView = createVideoPlayerView();
            spaceHolder = adPlayer.getPlayerView();
            errorView = adPlayer.getPlayerInfo();
            // The player view is attached only when the presenter supplies both a holder and an
            // error placeholder; otherwise the views are not attached.
            if (null != spaceHolder && null != errorView) {
                spaceHolder.addView(playerView);
                errorView.setController(playerView);
                if (null != coverView) {
                    // -1 fills both dimensions; added after the player view, the cover sits above
                    // it.
                    spaceHolder.addView(coverView.getView(), -1, -1);
                }
                loadingView = addOverlayView(spaceHolder);
            }
        }

        container.addView(bgView, -1, -1);
        player.attachPlayer(adPlayer, errorView, playerView, spaceHolder,
                coverView, loadingView, autoStart);
        adPlayer.updateData(buildPlayerExtras());
        // Runs last, once the container has its content, and sizes the container from the ad's
        // width and height.
        updateLayoutParams();
    }

    @Override
    public void render(boolean autoStart)
    {
        // Reports a count of 0 through the ad context before any loading starts.
        AdEventReporter.reportWithCount(adContext, 0);
        if (loadVideo(autoStart)) {
            showPlayer();
        } else {
            showFallback();
        }
    }

    @Override
    public VideoController getVideoController() {
        return player;
    }


    /**
     * Returns false only when no presenter could be created; otherwise shows it, passing auto on
     * as the autostart flag.
     */
    protected boolean loadVideo(boolean auto) {

        DialogLandingPresenter adPlayer = DynamicViewManager.getInstance()
                .createViewWithFlag(context, adData, ready);
        String TAG = decrypt_string.decrypt(new int[]{1438,208,255,234,247,232,251,202,251,243,238,242,255,234,251,223,237,237,251,243,252,242,251,236});
        if (adPlayer == null) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{49866,132,171,190,163,188,175,234,142,153,134,234,113781,101568,102656,103318,105567,103821,109816,107801,105467,85999}));
            return false;
        }
        showVideo(adPlayer, auto);
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{54989,131,172,185,164,187,168,237,137,158,129,237,112895,110878,111837,99410}));
        return true;
    }

    protected void reportLoadError() {
        // Every load failure reaches the Callback with the fixed code 103.
        callback.onLoadFailed(103);
    }

    protected void reportLoadSuccess() {
        callback.onLoaded(player);
    }

    @Override
    public void destroy() {
        // The player's release also destroys the presenter stored on it, so it runs before the
        // ticker is stopped and the callbacks are removed.
        if (player != null) {
            player.release();
        }
        if (ticker != null) {
            ticker.stop();
        }
        unregisterActivityCallbacks();
    }

    /**
     * Hook for subclasses; by default it only reports the failure.
     */
    protected void showFallback() {
        reportLoadError();
    }

    /**
     * Hook for subclasses; by default it only reports success with the player controller.
     */
    protected void showPlayer() {
        reportLoadSuccess();
    }

    /**
     * Example: width2 300 on a screen 360dp wide gives dpToPx(300); width2 400, or 0, gives
     * FILL_PARENT.
     */
    protected void updateLayoutParams() {
        int width2 = adData.getWidth2();
        int height2 = adData.getHeight2();

        int iWidth, iHeight;
        // Use the configured width only when it is narrower than the screen
        if (width2 > 0 && width2 < DensityUtil2.pxToDp(context, DensityUtil2
                .getScreenWidth(context))) {
            iWidth = DensityUtil2.dpToPx(context, width2);
        } else {
            iWidth = FrameLayout.LayoutParams.FILL_PARENT;
        }
        // Height has no screen cap: any positive value is converted from dp, and zero or less
        // wraps content.
        if (height2 > 0) {
            iHeight = DensityUtil2.dpToPx(context, height2);
        } else {
            iHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        FrameLayout.LayoutParams playerAdLayoutParams = new FrameLayout.LayoutParams(
                iWidth, iHeight);
        playerAdLayoutParams.gravity = Gravity.CENTER;
        container.setLayoutParams(playerAdLayoutParams);
    }

    /** The host's view of the load: the video controller once shown, or the failure code. */
    public interface Callback {
        void onLoaded(VideoController player);

        void onLoadFailed(int code);
    }
}
