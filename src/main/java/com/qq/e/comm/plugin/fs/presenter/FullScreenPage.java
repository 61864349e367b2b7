/*
 * Runs a full-screen ad page on top of BasePage, deciding at the end of playback whether to close,
 * show an end card or playable, or ask before leaving while a reward is still owed. bindEvents
 * subscribes to lifecycle, video, click, reward and dialog events on hubs that ComponentCache
 * looks up by the strategy's pos id. Most outcomes go back out as triggers on getAdCallback(),
 * such as onClose or onEndCardShow. The state field ties the handlers together: onHidden sets
 * RESUME so the next onUpdate or onExit calls resume(), while a shown end card or onDestroy sets
 * RELEASE, after which dialogs and pausePlayback are skipped. Closes pass through
 * PageRetainDialog, which either raises the close question via askBeforeClose and showDialog or
 * closes at once.
 */
package com.qq.e.comm.plugin.fs.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adview.video.VideoEvent;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.callback.biz.DialogStateCallback;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.fs.cache.AdLauncher;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.fs.cache.PreloadManager;
import com.qq.e.comm.plugin.fs.cache.ReportHelper;
import com.qq.e.comm.plugin.fs.cache.RewardTimeCalc;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.fs.view.dialog.CloseConfirmDialog;
import com.qq.e.comm.plugin.fs.view.listener.RewardAdListener;
import com.qq.e.comm.plugin.instancecache.ComponentCache;
import com.qq.e.comm.plugin.instancecache.EventCallback;
import com.qq.e.comm.plugin.landing.AdListener;
import com.qq.e.comm.plugin.landing.AdViewLifecycle;
import com.qq.e.comm.plugin.loading.BottomSheet;
import com.qq.ads.comm.plugin.rewardvideo.RewardInfo;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoReporter;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoManager;
import com.qq.e.comm.plugin.config.ViewTracker;
import com.qq.e.comm.plugin.tracking.ViewEventReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.ViewReporter;

import java.util.Locale;

public class FullScreenPage extends BasePage {
    /**
     * Page states: EXIT or PAUSE is the running state, picked by whether the record has ext info
     * (constructor and resume); RESUME marks a running page that was hidden; RELEASE marks a shown
     * end card or a destroyed page, after which dialogs, pausePlayback and onHidden's state change
     * are skipped.
     */
    private static final int EXIT = 1;
    private static final int PAUSE = 2;
    private static final int RELEASE = 3;
    private static final int RESUME = 4;
    /**
     * Created on the first showDialog and then reused; reset and showCountdown cancel it if it is
     * still showing.
     */
    protected CloseConfirmDialog dialogHelper;
    /**
     * Set by onSkip; once true, close clicks are only logged and ignored.
     */
    private boolean closed;
    /**
     * True between a posted dialog onShow and onDismiss, which keeps the RESUMED lifecycle event
     * from calling pausePlayback under a dialog.
     */
    private boolean dialogShowing = false;
    /**
     * Set by a video error; after it, showCountdown and PageRetainDialog.show close or show the
     * end card without asking, even while the reward is owed.
     */
    private boolean exposed = false;
    /**
     * 当前页面状态
     */
    public int state;

    public FullScreenPage(Activity activity, AdRecord adRecord, AdStrategy strategy) {
        super(activity, adRecord, strategy);
        // Example: a record with ext info starts in EXIT, so onAdLoaded reports detail result 3
        // and a PAUSED lifecycle stops the video; without ext info the page starts in PAUSE.
        state = adRecord.hasExtInfo() ? EXIT : PAUSE;
        // Installed here so that showEndCard and the close-click handler use this page's
        // ask-or-close logic.
        retainDialog = new PageRetainDialog();
    }

    private boolean isDialogShowing() {
        return dialogShowing;
    }

    private boolean hasEndCard() {
        // Checks the ad data's own end card object and its enabled flag, unlike
        // isEndCardAvailable, which reads the ad view's config; tryClose needs both to be false.
        return adView != null && adData != null && adData.getEndCard() != null && adData.getEndCard().isEnabled();
    }

    private void handlePlayEnd() {
        // At the end of playback either the countdown path, which may ask before closing, or the
        // plain finish path runs; the ending controller is told afterwards in both cases.
        if (strategy.needConfirmOnEnd()) {
            showCountdown();
        } else {
            onPlayFinished();
        }
        if (endingController != null) {
            endingController.onPlayEnd();
        }
    }

    private void showDialog(String msg, String content, String okLabel) {
        if (state == RELEASE) {
            return;
        }
        if (dialogHelper == null) {
            dialogHelper = new CloseConfirmDialog(activity);
        }
        // Keeping posts a dialog dismiss with PAUSE, whose subscriber clears dialogShowing and
        // calls pausePlayback; closing closes the page.
        dialogHelper.showConfirm(activity, adData, strategy, msg, content, okLabel, new CloseConfirmDialog.Listener() {
            @Override
            public void onDismiss() {
                getDialogState().onDismiss().post(PAUSE);
            }

            @Override
            public void onClose() {
                getAdCallback().onClose().trigger();
            }
        });
        // Posted after showConfirm; its subscriber sets dialogShowing and stops the video.
        getDialogState().onShow().post(PAUSE);
    }

    private void handleStop(boolean onStop) {
        // onStop is true for a video stop or completion and false for a video error, so
        // closeOnStop applies only to the first two; otherwise an available end card is shown, and
        // its subscriber moves the state to RELEASE.
        if (onStop && strategy.closeOnStop()) {
            getAdCallback().onClose().trigger();
            return;
        }
        if (isEndCardAvailable()) {
            getAdCallback().onEndCardShow().trigger();
        }
    }

    /**
     * Handles a click on the ad or the end card: marks the strategy clicked, logs the click area,
     * and opens the ad through AdLauncher, passing whether an end card exists. Detail result 3 is
     * reported only in EXIT with a record in the hub, and onClickHandled fires last.
     */
    private void onAdLoaded(AdEventHub hub) {
        strategy.markClicked();
        String message = decrypt_string.decrypt(new int[]{16895, 144, 145, 190, 187, 188, 147, 150, 156, 148, 211, 223, 156, 147, 150, 156, 148, 190, 141, 154, 158, 223, 197, 223}) + hub.area;
        Logger2.logMessage(decrypt_string.decrypt(new int[]{4483, 205, 226, 247, 234, 245, 230, 197, 208, 211, 241, 230, 240, 230, 237, 247, 230, 241}), message);
        AdLauncher.showAd(clickHelper, hub, hasEndCard(), container);
        if (state == EXIT && hub.getAd() != null) {
            AdLauncher.reportDetailResult(hub.getAd(), getRewardListener(), strategy.isClickable(), 3);
        }
        getAdCallback().onClickHandled().trigger();
    }

    /**
     * Runs when a hidden page comes back (onUpdate or onExit in RESUME): it calls pausePlayback,
     * cancels a close question that is still open, and restores EXIT or PAUSE by the constructor's
     * rule. With null adData the state stays RESUME.
     */
    private void resume() {
        pausePlayback();
        if (retainDialog != null) {
            retainDialog.reset();
        }
        if (adData != null) {
            state = adData.hasExtInfo() ? EXIT : PAUSE;
        }
    }

    /**
     * Reads the ad view's config; showEndCard uses it to choose a playable over a static end card.
     */
    private boolean isPlayable() {
        return adView != null && adView.getConfig() != null && adView.getConfig().isPlayableEnabled();
    }

    private void showCountdown() {
        // The close time is stamped first, on every path.
        adData.setCloseTime(System.currentTimeMillis());
        // With no reward owed, or after a video error, the page leaves without asking: an end card
        // from the ad data takes precedence, then closeOnSkip, then showEndCard.
        if (!rewardPending || exposed) {
            if (dialogHelper != null && dialogHelper.isShowing()) {
                dialogHelper.cancel();
            }
            if (!hasEndCard()) {
                if (strategy.closeOnSkip()) {
                    stopVideo();
                    getAdCallback().onClose().trigger();
                } else {
                    showEndCard();
                }
            } else {
                stopVideo();
                getAdCallback().onEndPageShow().trigger();
            }
            return;
        }

        // Reward still owed: the video stops, then the page either closes at once when
        // confirmation is disabled or asks the user.
        stopVideo();
        if (strategy.isConfirmDisabled()) {
            getAdCallback().onClose().trigger();
            return;
        }
        askBeforeClose();
    }

    /**
     * Asks whether to close while the reward is still owed; the message tells how far the video
     * got. Keeping the page resumes the video, closing closes it (showDialog).
     */
    private void askBeforeClose() {
        // The reward duration is in seconds and is scaled to ms before RewardTimeCalc applies the
        // strategy.
        int watchVideoEndTime = (int) RewardTimeCalc.getRewardTime(adData.getRewardDuration() * 1000, strategy);
        int playTime = PlayTimeCalc.getPlayedTime();
        String dialogMsg;
        // Example: with a reward time of 15000 ms and 14200 ms played, 14200 + 1000 >= 15000, so a
        // record with ext info gets the first message; at 7500 ms played, the second message is
        // formatted with 7500 / 1000 = 7 whole seconds. Records without ext info always get the
        // second message.
        if (adData.hasExtInfo() && playTime + 1000L >= watchVideoEndTime) {
            dialogMsg = decrypt_string.decrypt(new int[]{64294, 106666, 106066, 94948, 101421, 108629, 108745, 96401, 107697, 107120, 108951, 44, 99144, 94338, 94887, 98973, 107558, 110385, 66617});
        } else {
            dialogMsg = String.format(Locale.getDefault(), decrypt_string.decrypt(new int[]{4655, 105453, 91428, 97486, 15, 10, 75, 15, 93181, 82268, 82368, 102808, 85432, 84857, 82078, 37, 92737, 104843, 105390, 93076, 85295, 83512, 126256}), playTime / 1000);
        }
        // The two further strings are the dialog's content and its OK label.
        showDialog(dialogMsg, decrypt_string.decrypt(new int[]{36478, 126189, 114993, 120616, 122063, 125252, 115044}), decrypt_string.decrypt(new int[]{56380, 112898, 99135, 99690, 102029, 107911, 99132}));
    }

    private void onPlayFinished() {
        // Used when no confirmation is needed at the end: closeOnFinish closes, otherwise
        // showEndCard chooses between an end card, a playable and the retain dialog.
        if (strategy.closeOnFinish()) {
            getAdCallback().onClose().trigger();
        } else {
            showEndCard();
        }
    }

    private void showComplain() {
        BottomSheet bottomSheet = new BottomSheet(activity, adData);
        bottomSheet.setComplainListener(new BottomSheet.ComplainListener() {
            @Override
            public void onComplainSuccess() {
                getAdCallback().onComplainSuccess().trigger();
            }
        });
        bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getDialogState().onDismiss().post(EXIT);
            }
        });
        // The dialog show is posted before the sheet appears so the video stops first; dismissal
        // posts with EXIT, which calls pausePlayback.
        getDialogState().onShow().post(EXIT);
        bottomSheet.show();
    }

    private void showEndCard() {
        // The ad view's config decides: a playable is shown without stopping the video, while a
        // static end card stops it, and that end card's show event sets RELEASE.
        if (isEndCardAvailable()) {
            if (isPlayable()) {
                getAdCallback().onPlayableShow().trigger();
            } else {
                stopVideo();
                getAdCallback().onEndCardShow().trigger();
            }
        } else {
            // No end card: the retain dialog asks while a reward is owed and otherwise closes.
            stopVideo();
            if (retainDialog != null) {
                retainDialog.show();
            } else {
                getAdCallback().onClose().trigger();
            }
        }
    }

    private boolean isEndCardAvailable() {
        return adView != null && adView.getConfig() != null && adView.getConfig().isEndCardEnabled();
    }

    @Override
    public void onExit() {
        // A page coming back from hidden is resumed rather than closed; otherwise the status is
        // reported with true (onResultReceived uses false) and the page closes.
        if (state == RESUME) {
            resume();
            return;
        }
        ReportHelper.reportStatus(adData, true);
        getAdCallback().onClose().trigger();
    }

    @Override
    public void onResultReceived(AdEventHub adEventHub, boolean isFallback) {
        // Super runs first, and a hub without a record is not reported.
        super.onResultReceived(adEventHub, isFallback);
        AdRecord record = adEventHub.getAd();
        if (record == null) {
            return;
        }
        ReportHelper.reportStatus(record, false);
    }

    @Override
    public void onSkip() {
        // Marks the page closed before posting onSkip, so later close clicks are ignored.
        closed = true;
        getAdCallback().onSkip().post(true);
    }

    @Override
    public void onHidden() {
        // While finishing, hiding changes nothing; otherwise the video stops and, unless the page
        // is released, the state becomes RESUME so the next onUpdate or onExit resumes instead of
        // closing.
        if (finishing) {
            return;
        }
        stopVideo();
        if (state != RELEASE) {
            state = RESUME;
        }
    }

    @Override
    public void onDestroy() {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{63382, 216, 247, 226, 255, 224, 243, 208, 197, 198, 228, 243, 229, 243, 248, 226, 243, 228}), decrypt_string.decrypt(new int[]{13020, 179, 178, 153, 178, 184, 159, 189, 174, 184, 143, 180, 179, 171}));
        // A page destroyed while hidden releases nothing and keeps its state.
        if (state == RESUME) {
            return;
        }
        // Removal of the ad view is posted to the UI thread and is skipped while finishing.
        if (!finishing) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    container.removeView(adView);
                }
            });
        }
        getAdCallback().onDestroy().trigger();

        if (endingController != null) {
            endingController.release();
        }
        webPage.destroy();
        // Set last, so later onUpdate calls go to onExit.
        state = RELEASE;
    }

    @Override
    protected void tryClose() {
        // Only with no end card from either source does the page finish through the strategy and
        // close; otherwise tryClose does nothing here.
        if (!hasEndCard() && !isEndCardAvailable()) {
            strategy.finish(activity);
            super.tryClose();
        }
    }

    @Override
    public void onShow() {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{49622, 152, 183, 162, 191, 160, 179, 144, 133, 134, 164, 179, 165, 179, 184, 162, 179, 164}), decrypt_string.decrypt(new int[]{12449, 206, 207, 224, 229, 228, 217, 209, 206, 210, 212, 211, 196}));
        // Tracking and exposure are posted onto the container's queue, so they run after the
        // current UI work; reportShowEvent runs right away, before them.
        container.post(new Runnable() {
            @Override
            public void run() {
                ViewTracker.getInstance().register(container, adData);
                getAdCallback().onExpose().trigger();
                AdLauncher.reportViewResult(adData, container, 3);
                ViewReporter.report(container, adData);
            }
        });
        strategy.reportShowEvent();
    }

    @Override
    public void onUpdate() {
        // Order of checks: an unavailable ad only logs, RELEASE exits, RESUME resumes, and only a
        // running page checks for the end.
        if (!AdLauncher.checkAvailable(adData)) {
            Logger2.logMessage(decrypt_string.decrypt(new int[]{36950, 24, 55, 34, 63, 32, 51, 16, 5, 6, 36, 51, 37, 51, 56, 34, 51, 36}), decrypt_string.decrypt(new int[]{21276, 115, 114, 94, 125, 127, 119, 76, 110, 121, 111, 111, 121, 120, 60, 121, 114, 125, 126, 112, 121, 60, 33, 60, 122, 125, 112, 111, 121}));
            return;
        }
        if (state == RELEASE) {
            onExit();
            return;
        }
        if (state == RESUME) {
            resume();
            return;
        }
        // The video counts as ended when there is no player or it passed the end position
        boolean isEnd = videoView == null || videoView.getCurrentPosition() >= strategy.getEndPosition();
        // Example: an end position of 30000 with the current position at 30050 counts as ended;
        // the video stops, and handlePlayEnd runs only when the strategy ends automatically.
        if (isEnd) {
            stopVideo();
            if (strategy.isAutoEnd()) {
                handlePlayEnd();
            }
        }
    }

    @Override
    public void onSaveTime() {
        super.onSaveTime();
        if (adData != null) {
            // The end time is stamped and playback is reported after super's own save.
            adData.setEndTime(System.currentTimeMillis());
            ReportHelper.reportPlayback(adData);
        }
    }

    @Override
    protected void pausePlayback() {
        // Skipped once released, so a dialog dismissal or a lifecycle resume does not reach
        // super's playback handling after an end card or destroy.
        if (state == RELEASE) {
            return;
        }
        super.pausePlayback();
    }

    @Override
    protected void bindEvents() {
        // Super binds first; each subscription below passes this page to EventCallback.
        super.bindEvents();

        clickHelper.initDialogState(adData);

        // Lifecycle events for this pos id: RESUMED calls pausePlayback unless a dialog is showing
        // or the page is still in RESUME waiting for onUpdate; PAUSED stops the video only in
        // EXIT; null and other states are ignored.
        ComponentCache.getInstance(strategy.getPosId(), LifecycleCallback.class).lifecycleEvent().subscribe(new EventCallback<LifecycleCallback.LifecycleState>(this) {
            @Override
            public void onEvent(LifecycleCallback.LifecycleState arg) {
                if (arg == null) {
                    return;
                }
                switch (arg) {
                    case RESUMED:
                        if (!isDialogShowing() && state != RESUME) {
                            pausePlayback();
                        }
                        break;
                    case PAUSED:
                        if (state == EXIT) {
                            stopVideo();
                        }
                        break;
                }
            }
        });

        // The play end arrives from three places (this hub, the ad view's own end event, and
        // onUpdate with auto end), and each one runs handlePlayEnd.
        getAdCallback().onPlayEnd().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void arg) {
                handlePlayEnd();
            }
        });
        // The ad view's own events: its video's end is the page's play end, and its close closes
        // the page.
        FSCallback fsCallback = ComponentCache.getInstance(strategy.getPosId(), FSCallback.class);
        fsCallback.endEvent().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void arg) {
                handlePlayEnd();
            }
        });
        fsCallback.closeEvent().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void arg) {
                getAdCallback().onClose().trigger();
            }
        });
        getAdCallback().onClick().subscribe(new EventCallback<AdEventHub>(this) {
            @Override
            public void onEvent(AdEventHub arg) {
                // The close type is computed once and given to both the reporter and the hub; the
                // reporter exists only when the container is tracked (registered in onShow).
                // Interaction type 2 carries a value and type 5 carries slide offsets, and clicked
                // is set after onAdLoaded returns.
                int closeType = getCloseType();
                ViewEventReporter r = ViewTracker.getInstance().getReporter(container);
                if (r != null) {
                    r.setClickType(arg.clickType);
                    r.setArea(arg.area);
                    r.setInteractionType(arg.interactionType);
                    if (2 == arg.interactionType) {
                        r.setInteractionValue(arg.interactionValue);
                    } else if (5 == arg.interactionType) {
                        r.setSlide(arg.slideX, arg.slideY);
                    }
                    r.setClickPoint(arg.getClickPoint());
                    r.setTouchInfo(arg.touchInfo);
                    r.setClickInfo(arg.clickInfo);
                    r.setClickExtra(arg.clickExtra);
                    r.setCloseType(closeType);
                }
                arg.viewInfo = ViewTracker.getInstance().getClickInfo(container);
                arg.closeType = closeType;
                onAdLoaded(arg);
                clicked = true;
            }
        });
        getAdCallback().onEndCardClick().subscribe(new EventCallback<AdEventHub>(this) {
            @Override
            public void onEvent(AdEventHub arg) {
                // Same reporting as a click, but without the interaction value, slide offsets or
                // close type, and clicked is not set.
                ViewEventReporter r = ViewTracker.getInstance().getReporter(container);
                if (r != null) {
                    r.setClickType(arg.clickType);
                    r.setArea(arg.area);
                    r.setInteractionType(arg.interactionType);
                    r.setClickPoint(arg.getClickPoint());
                    r.setTouchInfo(arg.touchInfo);
                    r.setClickInfo(arg.clickInfo);
                    r.setClickExtra(arg.clickExtra);
                }
                arg.viewInfo = ViewTracker.getInstance().getClickInfo(container);
                onAdLoaded(arg);
            }
        });

        getAdCallback().onCloseClick().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void arg) {
                // After onSkip, close clicks are logged and dropped; otherwise PageRetainDialog
                // decides.
                if (closed) {
                    Logger2.logMessage(decrypt_string.decrypt(new int[]{23879, 9, 38, 51, 46, 49, 34, 1, 20, 23, 53, 34, 52, 34, 41, 51, 34, 53}), decrypt_string.decrypt(new int[]{20841, 45, 12, 4, 6, 46, 8, 4, 12, 73, 12, 27, 27, 6, 27}));
                    return;
                }
                retainDialog.handleClose();
            }
        });

        getAdCallback().onRewardReached().subscribe(new EventCallback<Long>(this) {
            @Override
            public void onEvent(Long arg) {
                // Rewards once: rewardPending is cleared after the dispatch, so later reach events
                // return here, and a null value is ignored.
                if (!rewardPending || arg == null) {
                    return;
                }
                rewardTime = System.currentTimeMillis();
                // Begin and end reports bracket the dispatch; with no video view the duration is
                // -1 and the video state is null.
                RewardVideoReporter.reportRewardBegin(
                        RewardVideoManager.INSTANCE,
                        adData,
                        videoView == null ? -1 : videoView.getDuration(),
                        arg,
                        PlayTimeCalc.getPlayedTime(),
                        videoView == null ? null : videoView.getVideoState(),
                        false,
                        false);

                boolean canReward = adData.isRewardVideo();
                // 1 for a reward video and 0 otherwise; the same type goes to the onReward event
                // and to the listener.
                int rewardType = canReward ? 1 : 0;
                getAdCallback().onReward().post(new RewardInfo(arg, PlayTimeCalc.getPlayedTime(), strategy.getSourceType(), -1, rewardSource, rewardType));
                AdViewLifecycle listener = getRewardListener();
                if (listener != null) {
                    listener.onReward(rewardType);
                }

                rewardPending = false;
                RewardVideoReporter.reportRewardEnd(
                        RewardVideoManager.INSTANCE,
                        adData,
                        videoView == null ? -1 : videoView.getDuration(),
                        arg,
                        PlayTimeCalc.getPlayedTime(),
                        videoView == null ? null : videoView.getVideoState(),
                        false,
                        false);

                // Preloading for this ad stops once it has rewarded.
                PreloadManager.getInstance().stop(adData);
            }
        });
        getAdCallback().onEndCardReward().subscribe(new EventCallback<Pair<Integer, Long>>(this) {
            @Override
            public void onEvent(Pair<Integer, Long> arg) {
                if (arg == null) {
                    return;
                }
                // The pair holds an id and a value. Only an id equal to the end card's id rewards,
                // with type 2 for a reward video and 0 otherwise, and -1 as the value when it is
                // null; endCardRewarded is set, but rewardPending is left unchanged.
                final Integer videoId = arg.first;
                if (videoId != null && videoId == adData.getEndCard().getId()) {
                    boolean canReward = adData.isRewardVideo();
                    int rewardType = canReward ? 2 : 0;
                    endCardRewarded = true;
                    getAdCallback().onReward().post(new RewardInfo(arg.second == null ? -1 : arg.second, PlayTimeCalc.getPlayedTime(), strategy.getSourceType(), -1, rewardSource, rewardType));
                    AdViewLifecycle listener = getRewardListener();
                    if (listener != null) {
                        listener.onReward(rewardType);
                    }
                    return;
                }
                // A null or mismatched id is only reported as a stat, and no reward is given.
                StatReporter.report(1403021, statContext, 2, videoId, null);
            }
        });

        getVideoCallback().onPause().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void arg) {
                // Detail result codes here: 0 on pause and on completion, 2 on error; a click in
                // EXIT uses 3.
                AdLauncher.reportDetailResult(adData, getRewardListener(), strategy.isClickable(), 0);
            }
        });

        getVideoCallback().onError().subscribe(new EventCallback<VideoEvent>(this) {
            @Override
            public void onEvent(VideoEvent arg) {
                // An error marks the page so no close question is asked later, and
                // handleStop(false) skips closeOnStop.
                exposed = true;
                AdLauncher.reportDetailResult(adData, getRewardListener(), strategy.isClickable(), 2);
                handleStop(false);
            }
        });

        getVideoCallback().onStop().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void arg) {
                // Both stop and completion pass true, so closeOnStop may close the page.
                handleStop(true);
            }
        });

        getVideoCallback().onComplete().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void arg) {
                AdLauncher.reportDetailResult(adData, getRewardListener(), strategy.isClickable(), 0);
                handleStop(true);
            }
        });

        getAdCallback().onEndCardShow().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void arg) {
                // Any end card show releases the page, which disables showDialog, pausePlayback
                // and the retain question and makes onUpdate exit.
                state = RELEASE;
            }
        });
        getAdCallback().onComplainClick().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void arg) {
                showComplain();
            }
        });

        getDialogState().onShow().subscribe(new EventCallback<Integer>(this) {
            @Override
            public void onEvent(Integer arg) {
                // Any posted dialog show stops the video and blocks the RESUMED handler, and a
                // dismiss clears the flag and calls pausePlayback; the Integer (PAUSE or EXIT) is
                // not read here.
                dialogShowing = true;
                stopVideo();
            }
        });

        getDialogState().onDismiss().subscribe(new EventCallback<Integer>(this) {
            @Override
            public void onEvent(Integer arg) {
                dialogShowing = false;
                pausePlayback();
            }
        });
    }

    /**
     * The page's retain dialog: while the reward is owed and the page still runs, a close is
     * answered with the page's close question (askBeforeClose), whose "stay" resumes the video and
     * whose "leave" closes the page; otherwise the page closes at once (a user's close exits it,
     * with its status report). Coming back to the page
     * (resume) withdraws a question still showing, as the video plays again.
     */
    private class PageRetainDialog implements RetainDialog {
        @Override
        public void show() {
            // After a video error the page does not ask (showCountdown).
            if (exposed || !ask()) {
                getAdCallback().onClose().trigger();
            }
        }

        /**
         * Asks only while a reward is owed and the page is not released; returns whether the
         * question was raised, after stopping the video.
         */
        private boolean ask() {
            if (rewardPending && state != RELEASE) {
                stopVideo();
                askBeforeClose();
                return true;
            }
            return false;
        }

        @Override
        public void reset() {
            if (dialogHelper != null && dialogHelper.isShowing()) {
                dialogHelper.cancel();
            }
        }

        /** The user's close (Back, the close button): with nothing to ask, the page exits. */
        @Override
        public void handleClose() {
            if (!ask()) {
                onExit();
            }
        }
    }

    /**
     * Looked up from ComponentCache by the pos id on each call; showDialog and showComplain post
     * to it, and bindEvents subscribes to it.
     */
    protected DialogStateCallback getDialogState() {
        return ComponentCache.getInstance(strategy.getPosId(), DialogStateCallback.class);
    }

    /**
     * Returns adListener when it is a RewardAdListener, and otherwise logs a warning and returns
     * null; the reward handlers check for null before calling onReward.
     */
    RewardAdListener getRewardListener() {
        AdListener listener = adListener;
        if (listener instanceof RewardAdListener) {
            return (RewardAdListener) listener;
        }
        Logger2.logWarning(decrypt_string.decrypt(new int[]{9424, 158, 177, 164, 185, 166, 181, 150, 131, 128, 162, 181, 163, 181, 190, 164, 181, 162}), decrypt_string.decrypt(new int[]{48372, 153, 162, 157, 144, 145, 155, 181, 144, 162, 157, 145, 131, 212, 153, 129, 135, 128, 212, 150, 145, 212, 189, 178, 167, 186, 149, 128, 157, 130, 145, 162, 157, 144, 145, 155, 181, 144, 162, 157, 145, 131}));
        return null;
    }
}
