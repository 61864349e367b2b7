/*
 * Connects a dynamic ad presenter and a VideoPresenter to the host's PlayerCallback. attachPlayer
 * builds the VideoPresenter when error and player views are given, then registers touch and
 * visibility listeners on the VideoFrame, installs PlayerEventListener on the presenter and
 * registers the frame with ViewTracker. Events from the presenter, the video and the frame reach
 * the delegate set by setCallback; an exposure or a 1001 state seen before any delegate is set is
 * held and replayed when setCallback runs. The getters forward to the VideoPresenter and return
 * fixed defaults when none was built, and release tears down the presenter, the video and the
 * tracker entry.
 */
package com.qq.e.comm.plugin.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.VideoAd;
import com.qq.e.comm.plugin.adview.PlayerCallback;
import com.qq.e.comm.plugin.adview.VideoController;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.config.ViewTracker;
import com.qq.e.comm.plugin.tracking.ViewEventReporter;
import com.qq.e.comm.plugin.download.DialogLandingPresenter;
import com.qq.e.comm.plugin.download.DynamicActionHandler;
import com.qq.e.comm.plugin.download.DynamicLayoutController;
import com.qq.e.comm.plugin.download.ReportBuilder;
import com.qq.e.comm.plugin.gdtnativead.video.NativeVideoController;
import com.qq.e.comm.plugin.gdtnativead.webview.WebViewHandle;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.loading.SpinnerView;
import com.qq.e.comm.plugin.placeholder.LoadError;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ViewSizeReporter;
import com.qq.e.dl.gesture.ActionItem;

public class VideoPlayerController implements VideoController {
    private final VideoFrame container;
    private final VideoAd adData;
    private final VideoOption videoOption;
    private VideoPresenter videoPresenter;
    private PlayerCallback delegate;
    private DialogLandingPresenter adPlayer;
    /**
     * Lazily cached value from the statistics config; 0 means not yet read.
     */
    private int playerStatus;
    /**
     * Set once the frame is first visible; setCallback uses it to replay onExposed to a delegate
     * set later.
     */
    private boolean reported = false;
    /**
     * Set when state 1001 arrives with no delegate, and cleared once setCallback replays it.
     */
    private boolean hasPendingEnd;

    /**
     * Only the frame, ad and option are kept; the context and the report callback are not stored.
     */
    public VideoPlayerController(Context context, VideoFrame player, VideoAd data, VideoOption option, ReportCallback playerContext) {
        this.container = player;
        this.adData = data;
        this.videoOption = option;
    }

    private void registerListeners(final DialogLandingPresenter adPlayer) {

        container.setTouchListener(new VideoFrame.TouchListener() {
            @Override
            public void dispatchTouchEvent(MotionEvent ev) {
                // Touches go to the tracker's reporter for this frame; before register or after
                // unregister there is none and nothing happens.
                ViewEventReporter rc = ViewTracker.getInstance().getReporter(container);
                if (rc != null) {

                    rc.onTouch(ev, false);
                }
            }
        });


        container.setVisibilityListener(new VideoFrame.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                String message = decrypt_string.decrypt(new int[]{37050,204,211,201,211,216,211,214,211,206,195,154,217,210,219,212,221,223,222,154}) + isVisible;
                String TAG = decrypt_string.decrypt(new int[]{9568,46,1,20,9,22,5,52,5,13,16,12,1,20,5,54,9,5,23,35,15,14,20,18,15,12,12,5,18});
                Logger2.logMessage(TAG, message);
                // Only the first visible change is logged and marked, but onExposed below reaches
                // the delegate on every change to visible.
                if (!reported && isVisible) {
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{32624,22,25,2,3,4,80,21,8,0,31,3,5,2,21}));
                    reported = true;
                }
                if (isVisible && null != delegate) {
                    delegate.onExposed();
                }
            }

            // The active flag goes both to the video presenter and, as the cancelable value in
            // JSON, to the ad presenter.
            @Override
            public void onActiveChanged(boolean isVisible) {
                if (videoPresenter != null) {
                    videoPresenter.setActive(isVisible);
                }
                adPlayer.updateData(new ReportBuilder().setCancelable(isVisible).toJson());
            }
        });

        // The presenter's actions now reach PlayerEventListener, which forwards them to this
        // controller.
        adPlayer.setCallback(new PlayerEventListener(adPlayer, adData));
    }

    /**
     * Copies the event's fields onto the frame's reporter, recording its type through
     * setFrameCount, with fail reason only for type 2 and sensor data only for type 5; exposure
     * data is attached even without a reporter before the event goes to the delegate.
     */
    private void handleAdEvent(AdEventHub event, ActionItem actionItem) {

        ViewTracker tracker = ViewTracker.getInstance();
        ViewEventReporter rc = tracker.getReporter(container);
        if (rc != null) {
            if (2 == event.type) {
                rc.setFailReason(event.failReason);
            } else if (5 == event.type) {
                rc.setSensorData(event.sensorX, event.sensorY);
            }
            rc.setClickCount(event.clickCount);
            rc.setFrameCount(event.type);
            rc.setIndex(event.index);
            rc.setMotion(event.getMotion());
            rc.setDuration(event.duration);
            rc.setFullScreen(event.fullScreen);
            rc.setSkipped(event.skipped);
        }
        event.exposureData = tracker.getExposureData(container);

        if (delegate != null) {
            delegate.onAdEvent(event);
        }

        // For native express ads, the size of the root view's parent is reported after the event
        // is forwarded.
        if (adData.getAdLoader().isNativeExpress()
                && adPlayer != null
                && adPlayer.getRootView() != null) {
            ViewSizeReporter.reportViewSize((View) adPlayer.getRootView().getParent());
        }

    }

    /**
     * Reads the value once with default 10024 and caches it; a stored 0 is read again on every
     * call, since 0 marks it unread.
     */
    private int getPlayerId() {
        if (playerStatus == 0) {
            playerStatus = PluginManager.getInstance().getStatistics()
                    .getInt(decrypt_string.decrypt(new int[]{10526,119,118,109,110,110,125,119,122}),
                            10024);
        }
        return playerStatus;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void updateProgress(long position, long elapsedTime, int percentage) {
        if (videoPresenter != null) {
            videoPresenter.updateProgress(position, elapsedTime, percentage);
        }
    }

    public void attachPlayer(DialogLandingPresenter adPlayer, LoadError errorView,
                            NativeVideoController adView, FrameLayout layout, WebViewHandle coverView,
                            SpinnerView loading, boolean autoPlay) {
        // Both views are required; without them videoPresenter stays null, the video calls do
        // nothing and the getters return defaults.
        if (null != errorView && null != adView) {
            videoPresenter = new VideoPresenter(adPlayer,
                    errorView, adView, layout, coverView,
                    loading, videoOption, adData, autoPlay, new PlayerCallback() {

                @Override
                public void onStart(boolean bool) {
                    if (delegate != null) {
                        delegate.onStart(bool);
                    }
                }

                @Override
                public void onStateChanged(int type, int... args) {
                    if (delegate != null) {
                        delegate.onStateChanged(type, args);
                    } else {
                        // Kept until a callback is set
                        if (type == 1001) {
                            hasPendingEnd = true;
                        }
                    }
                }

                @Override
                public void onAdEvent(AdEventHub event) {
                    if (delegate != null) {
                        delegate.onAdEvent(event);
                    }
                }

                @Override
                public void onExposed() {
                    if (delegate != null) {
                        delegate.onExposed();
                    }
                }

                @Override
                public void onClose() {
                    if (delegate != null) {
                        delegate.onClose();
                    }
                }

                @Override
                public void onOpen() {
                    if (delegate != null) {
                        delegate.onOpen();
                    }
                }

                @Override
                public void onMessage(String msg) {
                    if (delegate != null) {
                        delegate.onMessage(msg);
                    }
                }


            });

            // On completion an int is read for this ad's position id with default 1; restart runs
            // when it equals 1, so it runs unless the config stores another value.
            videoPresenter.setCompleteCallback(new VideoCompleteCallback() {

                @Override
                public void onVideoComplete() {
                    ConfigCache cache = PluginManager.getInstance().getStatistics();
                    String posId = adData.getPosId();
                    if (cache.getInt(decrypt_string.decrypt(new int[]{3208,230,252,254,234,235}), posId, 1) == 1) {
                        restart();
                    }
                }

            });
        }
        // The listeners and tracker registration happen even when no presenter was built.
        registerListeners(adPlayer);
        // The render code is set on the ad before the frame is registered with the tracker for
        // that ad.
        adData.setRenderCode(3);
        ViewTracker.getInstance().register(container, adData);

    }

    /**
     * Replays held events: if the frame was already visible the new callback gets onExposed at
     * once, and a held 1001 is delivered once; passing null keeps any pending end.
     */
    @Override
    public void setCallback(PlayerCallback callback) {
        this.delegate = callback;
        if (reported && callback != null) {
            callback.onExposed();
        }
        if (hasPendingEnd && null != delegate) {
            delegate.onStateChanged(1001);
            hasPendingEnd = false;
        }
    }

    @Override
    public void setVideoUrl(String playUrl) {
        if (videoPresenter != null) {
            videoPresenter.setVideoUrl(playUrl);
        }
    }

    @Override
    public LoadError getLoadError() {
        if (videoPresenter != null) {
            return videoPresenter.getLoadError();
        } else {
            return null;
        }
    }

    /**
     * Needed before events arrive, because handleAdEvent, onStartAction, onVideoEnded and release
     * read this field rather than the attachPlayer argument.
     */
    public void setAdPlayer(DialogLandingPresenter adPlayer) {
        this.adPlayer = adPlayer;
    }

    @Override
    public void play() {
        if (videoPresenter != null) {
            videoPresenter.play();
        }
    }

    @Override
    public int getProgressPercent() {
        return videoPresenter == null ? 0 : videoPresenter.getProgressPercent();
    }

    @Override
    public int getPlayCount() {
        return videoPresenter == null ? 0 : videoPresenter.getPlayCount();
    }

    @Override
    public int getErrorCode() {
        return videoPresenter == null ? 0 : videoPresenter.getErrorCode();
    }

    @Override
    public int getPlayState() {
        // With no presenter the state is reported as 2.
        return videoPresenter == null ? 2
                : videoPresenter.getPlayState();
    }

    @Override
    public int getCurrentPosition() {
        return videoPresenter == null ? 0 : videoPresenter.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return videoPresenter == null ? 0 : videoPresenter.getDuration();
    }

    /**
     * Destroys the ad presenter, releases the video, then removes the frame from the tracker so
     * touches and exposure data stop resolving.
     */
    public void release() {
        if (adPlayer != null)
            adPlayer.destroy();
        if (videoPresenter != null) {
            videoPresenter.release();
        }
        ViewTracker.getInstance().unregister(container);
    }

    /**
     * Resets the reporter to frame count 0, index -999 and the cached player id as click count,
     * then sends a fresh event carrying that id and current exposure data to the delegate.
     */
    public void restart() {
        ViewTracker tracker = ViewTracker.getInstance();
        ViewEventReporter rc = tracker.getReporter(container);
        if (rc != null) {
            rc.setFrameCount(0);
            rc.setIndex(-999);
            rc.setClickCount(getPlayerId());
        }
        AdEventHub event = new AdEventHub(adData);
        event.clickCount = getPlayerId();
        event.exposureData = tracker.getExposureData(container);
        if (delegate != null) {
            delegate.onAdEvent(event);
        }
    }

    /**
     * Restarts the ad presenter when one is set; otherwise nothing happens.
     */
    public void onVideoEnded()
    {
        if(null != adPlayer)
        {
            adPlayer.start();
        }
    }

    private class PlayerEventListener extends DynamicActionHandler {
        public PlayerEventListener(
                DynamicLayoutController adPlayer, AdRecord adData) {
            super(adPlayer, adData);
        }

        @Override
        public void onPostAction(AdEventHub event, ActionItem actionItem) {
            // The base handler runs first, then the event is recorded and forwarded by
            // handleAdEvent.
            super.onPostAction(event, actionItem);

            handleAdEvent(event, actionItem);

        }

        @Override
        public void onStartAction(ActionItem actionItem) {
            // A start action while the presenter is paused resumes instead: the video is marked
            // resumed and the presenter is started, and the delegate gets no onStart.
            if (VideoPlayerController.this.adPlayer.isPaused()) {

                if (videoPresenter != null)
                    videoPresenter.setResumed(true);

                onVideoEnded();
                return;
            }
            if (delegate != null) {
                delegate.onStart(true);
            }
        }

        @Override
        public void onCloseAction(ActionItem actionItem) {
            if (delegate != null) {
                delegate.onClose();
            }
        }

        @Override
        public void onOpenAction(ActionItem actionItem) {
            if (delegate != null) {
                delegate.onOpen();
            }
        }

        /**
         * Hides both the video and the ad presenter, each only when present.
         */
        @Override
        public void onHideAction(ActionItem actionItem) {
            if (videoPresenter != null) {
                videoPresenter.hidePlayer();
            }
            if (VideoPlayerController.this.adPlayer != null) {
                VideoPlayerController.this.adPlayer.hide();
            }
        }
    }
}
