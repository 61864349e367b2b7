package com.qq.e.comm.plugin.fs.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.EndCard;
import com.qq.e.comm.plugin.adview.video.VideoCallback;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.cache5.PageViewBuilder;
import com.qq.e.comm.plugin.callback.biz.AdCallback;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.fs.fullscreen.controller.FullScreenAdController;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.instancecache.AdEventProvider;
import com.qq.e.comm.plugin.instancecache.AdEventQueue;
import com.qq.e.comm.plugin.instancecache.ComponentCache;
import com.qq.e.comm.plugin.instancecache.EventCallback;
import com.qq.e.comm.plugin.intent.confirm.ConfirmDialogController;
import com.qq.e.comm.plugin.landing.AdListener;
import com.qq.e.comm.plugin.navbar.event.EventSink;
import com.qq.e.comm.plugin.placeholder.LoadError;

/**
 * A full-screen ad page hosted by the SDK's full-screen activity: the ad's views in one container,
 * its video player, the reward state, and the lifecycle the activity drives (show, hide, update,
 * exit, skip, destroy). The page owns its event subscriptions (AdEventProvider) until it closes.
 * The ad view and its video player come from the ad's controller (setAdView); the page builds
 * its retain dialog; the ending controller and listener are attached by the view that builds them;
 * until then they are null. The page's web view (for its H5 parts: end card, playable
 * page) is made with the page and put in the container when one of them shows; its JS bridge takes
 * the page's modules.
 */
abstract class BasePage implements AdEventProvider {

    /**
     * The page's ad view: the template view its controller built for the ad. Its config tells
     * whether the ad carries an end card and a playable page.
     */
    static class AdView extends FrameLayout {
        private final Config config;

        AdView(Context context, View template, Config config) {
            super(context);
            this.config = config;
            addView(template);
        }

        Config getConfig() {
            return config;
        }
    }

    interface Config {
        boolean isPlayableEnabled();

        boolean isEndCardEnabled();
    }

    /** What happens once the video ended (end page or end card). */
    interface EndingController {
        void onPlayEnd();

        void release();
    }

    /** The dialog that asks the user to stay when they try to close early. */
    interface RetainDialog {
        void show();

        void reset();

        void handleClose();
    }

    protected final Activity activity;
    protected final AdRecord adData;
    protected final AdStrategy strategy;
    protected final ReportCallback statContext;
    protected final FrameLayout container;
    protected final ConfirmDialogController clickHelper;
    protected final PageView webPage;
    private final AdEventQueue eventQueue = new AdEventQueue();

    protected AdView adView;
    protected LoadError videoView;
    protected EndingController endingController;
    protected RetainDialog retainDialog;
    protected AdListener adListener;

    /** Set once the page asked its activity to finish. */
    protected boolean finishing;
    /** A reward-video page owes its reward until it is delivered. */
    protected boolean rewardPending;
    protected boolean endCardRewarded;
    protected boolean clicked;
    protected int rewardSource;
    protected long rewardTime;

    BasePage(Activity activity, AdRecord adRecord, AdStrategy strategy) {
        this.activity = activity;
        this.adData = adRecord;
        this.strategy = strategy;
        this.statContext = ReportCallback.create(adRecord);
        this.container = new FrameLayout(activity);
        this.clickHelper = new ConfirmDialogController(activity);
        this.webPage = new PageViewBuilder(activity, adRecord).build();
        this.rewardPending = adRecord.getAdLoader().isRewardVideo();
        bindEvents();
    }

    /** The page's root view, for its activity to show. */
    public FrameLayout getContainer() {
        return container;
    }

    /**
     * Puts the ad's view, built by its controller, in the page: the template view becomes the
     * page's ad view and the template's player its video. No view when the ad's template can't be
     * built; the page then has neither.
     */
    public void setAdView(FullScreenAdController controller) {
        View template = controller.getView();
        if (template == null) {
            return;
        }
        adView = new AdView(activity, template, new Config() {
            @Override
            public boolean isPlayableEnabled() {
                return adData.isPlayable();
            }

            @Override
            public boolean isEndCardEnabled() {
                EndCard endCard = adData.getEndCard();
                return endCard != null && endCard.isEnabled();
            }
        });
        videoView = controller.getAdView().getPlayerInfo();
        container.addView(adView);
    }

    /** The JS bridge of the page's web view. */
    public EventSink getBridge() {
        return webPage.getEventSink();
    }

    public abstract void onShow();

    public abstract void onHidden();

    public abstract void onUpdate();

    public abstract void onExit();

    public abstract void onSkip();

    public abstract void onDestroy();

    protected AdCallback getAdCallback() {
        return ComponentCache.getInstance(strategy.getPosId(), AdCallback.class);
    }

    protected VideoCallback getVideoCallback() {
        return ComponentCache.getInstance(strategy.getPosId(), VideoCallback.class);
    }

    /**
     * Keeps the played time of the page's video (PlayTimeCalc.getPlayedTime) current, closes the
     * page on the ad's close event (tryClose) and puts the web view on screen when the page shows
     * its H5 part (end card or playable page).
     */
    protected void bindEvents() {
        getVideoCallback().onProgress().subscribe(new EventCallback<Long>(this) {
            @Override
            public void onEvent(Long millis) {
                if (millis != null) {
                    PlayTimeCalc.setPlayedTime(millis.intValue());
                }
            }
        });
        getAdCallback().onClose().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void data) {
                tryClose();
            }
        });
        EventCallback<Void> showWebPage = new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void data) {
                if (webPage.getView().getParent() == null) {
                    container.addView(webPage.getView());
                }
            }
        };
        getAdCallback().onEndCardShow().subscribe(showWebPage);
        getAdCallback().onPlayableShow().subscribe(showWebPage);
    }

    protected void stopVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /** Lets the video play on (after a pause, a dialog or a return to the page). */
    protected void pausePlayback() {
        if (videoView != null) {
            videoView.play();
        }
    }

    /** The page is closing; its strategy finishes the activity (FullScreenPage.tryClose). */
    protected void tryClose() {
        finishing = true;
    }

    /** A result of the click chain arrived; the base page keeps nothing of it. */
    public void onResultReceived(AdEventHub adEventHub, boolean isFallback) {
    }

    /** The activity saves its state: the video position is kept as the played time. */
    public void onSaveTime() {
        if (videoView != null) {
            PlayTimeCalc.setPlayedTime(videoView.getCurrentPosition());
        }
    }

    /** 1 once the user clicked the ad, else 0. */
    protected int getCloseType() {
        return clicked ? 1 : 0;
    }

    @Override
    public AdEventQueue getEventQueue() {
        return eventQueue;
    }

    @Override
    public boolean isDestroyed() {
        return finishing;
    }
}
