package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.control.listener.VideoStateListener;
import com.bytedance.sdk.component.mapper.AnnotationMapper;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.api.model.data.AdData;
import com.bytedance.sdk.openadsdk.api.reward.video.listener.RewardVideoListener;
import com.bytedance.sdk.openadsdk.core.action.handler2.BaseActionHandler;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardAd;
import com.bytedance.sdk.openadsdk.core.component.reward.ci.LiveRewardTemplate;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardEventTracker;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardPageManager;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardVideoPlayer;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardVideoStateHandler;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardWebController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.TopBarController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.VideoPlaybackManager;
import com.bytedance.sdk.openadsdk.core.component.reward.countdown.BaseRewardTemplate;
import com.bytedance.sdk.openadsdk.core.component.reward.countdown.RewardCountdownController;
import com.bytedance.sdk.openadsdk.core.component.reward.countdown.RewardDrawTemplate;
import com.bytedance.sdk.openadsdk.core.component.reward.countdown.RewardProgressController;
import com.bytedance.sdk.openadsdk.core.component.reward.countdown.RewardVideoTemplate;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.DialogHost;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogController;
import com.bytedance.sdk.openadsdk.core.component.reward.task.info.RewardTaskHandler;
import com.bytedance.sdk.openadsdk.core.config.AdPlayPage;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.endcard.web.EndCardWebController;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.live.check.LiveFilter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.core.video.playback.BasePlayer;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoController;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoPlaybackController;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.ExtraInfoRequest;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.bytedance.sdk.openadsdk.core.view.AdInteractionView;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;
import com.bytedance.sdk.openadsdk.widget.TTProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the full-screen video pages (reward and full-screen video ads). A page shows the ad it
 * was opened for (AdData.EXTRA_AD_ID) in a reward style of its own (getRewardStyle, its reward
 * template): the template's content with the video, the top bar and the end card. It plays the
 * video, counts down, grants the reward and tells the ad's listener; whatever closes it (its close
 * button, the end card's close) goes through handleClose.
 */
public abstract class TTBaseVideoActivity extends Activity implements RewardPageManager, DialogHost, RewardTaskHandler.BaseTask {
    /** The end card's close button closed the page. */
    public static final int CLOSE_FROM_END_CARD = 1;
    /** The page's own close (its bar, back, or the end of a page without end card). */
    public static final int CLOSE_FROM_PAGE = 2;

    protected AdData adData;
    protected AdInfo adInfo;
    private String adDataId;
    protected View contentView;
    protected FrameLayout videoContainer;
    protected TopBarController topBar;
    protected VideoPlaybackManager playbackManager;
    protected BaseRewardTemplate rewardController;
    protected RewardVideoStateHandler stateHandler;
    protected RewardEventTracker eventTracker;
    protected AdInteraction interaction;
    /**
     * The clicks and downloads of the page's web content: its click handler follows the page's
     * life, player and sound; its download receiver is the end card web page's download listener.
     */
    protected RewardWebController webController;
    private RewardDialogController dialogController;
    /** The end card's web view and the controller that runs it (once the end card is shown). */
    private SSWebView endCardWebView;
    private EndCardWebController endCardController;
    private ExtraInfoRequest extraInfoRequest;
    private TTProgressBar loadingView;
    private final VideoPlaybackController playController = new PagePlayController();
    private long playedPosition;
    private boolean videoEnded;
    private boolean endCardShown;
    private boolean rewardGiven;
    private boolean skipAllowed;
    private boolean closeReported;
    private boolean muted;

    /** The style the page shows its ad in: its reward template. */
    public Object getRewardStyle() {
        return rewardController;
    }

    /** A reward video page grants a reward; a full-screen video page does not. */
    public abstract boolean isRewardPage();

    /** The page's play type: 1 reward video, 2 full-screen video. */
    public abstract int getVideoType();

    /** Closes the page; source tells what closed it (CLOSE_FROM_END_CARD, ...). */
    public void handleClose(int source) {
        LogUtils.d("TTBaseVideoActivity", "close from " + source);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adDataId = getIntent() == null ? null : getIntent().getStringExtra(AdData.EXTRA_AD_ID);
        adData = AdData.find(adDataId);
        adInfo = adData == null ? null : adData.getAdInfo();
        if (adInfo == null) {
            finish();
            return;
        }
        interaction = new AdInteraction(this, adInfo, getAdTag(), isRewardPage() ? 7 : 8);
        // A click the interaction's action takes (a tap on the page's video) is the ad's click.
        interaction.getComponent(BaseActionHandler.class).setCallback(new BaseActionHandler.ViewClickListener() {
            @Override
            public void onViewClick(View view, int position) {
                RewardVideoListener listener = adData.getInteractionListener();
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        rewardController = createRewardTemplate(adInfo);
        rewardController.loadConfig();
        contentView = rewardController.createContentView();
        setContentView(contentView);
        videoContainer = findVideoContainer();
        topBar = new TopBarController(this);
        // The clicks of the bar's banner go through the ad's interaction view (its steps end in
        // the button action: landing page, deep link or download).
        AdInteractionView bannerInteraction = new AdInteractionView(this, adInfo, getAdTag(), isRewardPage() ? 7 : 8);
        bannerInteraction.setInteractionListener(new AdInteractionListener());
        topBar.init(adInfo, this, false, bannerInteraction);
        eventTracker = new RewardEventTracker(this);
        rewardController.init();
        rewardController.createLayout(false);
        rewardController.bindView(contentView);
        rewardController.onInit();
        rewardController.setupTopBar();
        rewardController.updateLayout();
        playbackManager = new VideoPlaybackManager(this);
        playbackManager.setAdInfo(adInfo);
        playbackManager.setPlayConfig(interaction);
        playbackManager.initPlayer(videoContainer, AdSettings2.getVideoUrl(adInfo), false);
        stateHandler = new RewardVideoStateHandler(this);
        stateHandler.init(new RewardVideoPlayer(this, playbackManager), adInfo, adInfo.getSlotId(), topBar);
        webController = new RewardWebController(this);
        webController.init(adInfo, getAdTag(), adDataId);
        webController.setStateSource(playbackManager.getVideoController());
        BasePlayer player = playbackManager.getVideoController();
        if (player != null) {
            player.setVideoStateListener(new PageStateListener());
        }
        if (!playbackManager.playVideo(0, muted, 0)) {
            LogUtils.d("TTBaseVideoActivity", "no video to play");
        }
        RewardVideoListener listener = adData.getInteractionListener();
        if (listener != null) {
            listener.onAdShow();
        }
        Map<String, Object> show = new HashMap<>();
        rewardController.addShowParams(show);
        AdEventReporter.reportShowEvent(adInfo, getAdTag(), show);
        // A live-room page earns its reward in the ad's live room: a room that can't open ends it.
        if (rewardController instanceof LiveRewardTemplate && !LiveRewardTemplate.openLiveRoom(this, adInfo)) {
            close();
        }
    }

    /** The reward template for the ad: live room, swiper, live countdown, progress or plain video. */
    protected BaseRewardTemplate createRewardTemplate(AdInfo adInfo) {
        if (LiveFilter.isLiveAd(adInfo) && LiveManager.getInstance().getLiveType(adInfo) == 3) {
            return new LiveRewardTemplate(this, adInfo);
        }
        if (RewardCountdownController.isVideoReady(adInfo)) {
            return new RewardCountdownController(this, adInfo);
        }
        if (RewardProgressController.isProgressStyle(adInfo)) {
            return new RewardProgressController(this, adInfo);
        }
        if (!RewardVideoTemplate.canShow(adInfo) && RewardDrawTemplate.canShowSwiper(adInfo)) {
            return new RewardDrawTemplate(this, adInfo);
        }
        return new RewardVideoTemplate(this, adInfo);
    }

    private FrameLayout findVideoContainer() {
        View view = findViewById(ResourceHelper2.ID_VIDEO_CONTAINER);
        if (view instanceof FrameLayout) {
            return (FrameLayout) view;
        }
        FrameLayout container = new FrameLayout(this);
        if (contentView instanceof ViewGroup) {
            ((ViewGroup) contentView).addView(container, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return container;
    }

    /** The page's video events, from its player. */
    private class PageStateListener implements VideoStateListener {
        @Override
        public void onProgressUpdate(long current, long duration) {
            playedPosition = Math.max(playedPosition, current);
            playbackManager.updateRemainingTime(current);
            AdPlayPage.countdown = playbackManager.getRemainingTime();
            rewardController.onPlayProgress();
        }

        @Override
        public void onComplete(long loadDuration, int percent) {
            playbackManager.markPlayEnded();
            rewardController.onVideoComplete();
            RewardVideoListener listener = adData.getInteractionListener();
            if (listener != null) {
                listener.onVideoComplete();
            }
            if (!rewardController.needsEndCard() && !isRewardPage()) {
                close();
            }
        }

        @Override
        public void onError(long loadDuration, int percent) {
            rewardController.onVideoStop(false);
            RewardVideoListener listener = adData.getInteractionListener();
            if (listener != null) {
                listener.onVideoError();
            }
        }

        /** A video that never got ready ends like one that failed. */
        @Override
        public void onTimeout() {
            onError(0, 0);
        }
    }

    // ---- the reward ----

    /** The reward is earned: the ad's listener hears it verified, with the ad's amount and name, once. */
    public void onRewarded() {
        if (rewardGiven || adData == null) {
            return;
        }
        rewardGiven = true;
        int amount = adData instanceof RewardAd ? ((RewardAd) adData).getRewardAmount() : 0;
        String name = adData instanceof RewardAd ? ((RewardAd) adData).getRewardName() : null;
        stateHandler.onRewardFinished();
        RewardVideoListener listener = adData.getInteractionListener();
        if (listener != null) {
            listener.onRewardVerify(true, amount, name, 0, "");
            Bundle info = new Bundle();
            info.putString("reward_name", name);
            info.putInt("reward_amount", amount);
            listener.onRewardVerifyExtra(true, amount, info);
        }
        AdEventReporter.reportEventWithValue(adInfo, getAdTag(), "reward_verify", String.valueOf(amount));
    }

    public boolean isRewarded() {
        return rewardGiven;
    }

    // ---- what the page's parts ask of it ----

    public TopBarController getTopBar() {
        return topBar;
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    /** The ad's tag in the page's reports: its ad type name. */
    public String getAdTag() {
        return AdUtils2.getAdTypeName(isRewardPage() ? 7 : 8);
    }

    public AdInteraction getInteraction() {
        return interaction;
    }

    public VideoPlaybackController getPlayController() {
        return playController;
    }

    public BaseRewardTemplate getRewardController() {
        return rewardController;
    }

    /** The page's video player. */
    public BasePlayer getVideoPlayer() {
        return playbackManager == null ? null : playbackManager.getVideoController();
    }

    public RewardEventTracker getEventHelper() {
        return eventTracker;
    }

    /** The furthest position (ms) the video reached. */
    public long getPlayedPosition() {
        return playedPosition;
    }

    public int getPlayedSeconds() {
        return (int) (playedPosition / 1000);
    }

    /** The video's length (s): the ad's, else the player's. */
    public int getVideoSeconds() {
        int seconds = playbackManager == null ? 0 : (int) playbackManager.getVideoDurationSeconds();
        BasePlayer player = getVideoPlayer();
        if (seconds <= 0 && player != null) {
            seconds = (int) (player.duration / 1000);
        }
        return seconds;
    }

    public boolean isVideoPlaying() {
        return playbackManager != null && playbackManager.isVideoPlaying();
    }

    public boolean isEndCardShown() {
        return endCardShown;
    }

    public void pauseVideo() {
        if (playbackManager != null) {
            playbackManager.pauseVideo();
        }
        if (rewardController != null) {
            rewardController.onPlayPaused(true);
        }
    }

    public void resumeVideo() {
        if (playbackManager != null && !videoEnded) {
            playbackManager.resumeVideo();
        }
    }

    /** Plays again from position (ms). */
    public void resumeFromPosition(long position, boolean mute) {
        if (playbackManager != null) {
            playbackManager.playVideo(position, mute, 0);
        }
    }

    public void setVideoEnded(boolean ended) {
        videoEnded = ended;
    }

    public void resetVideoEnded() {
        videoEnded = false;
    }

    /** Seconds still to play for the reward; none left grants it. */
    public void setVideoTime(int seconds) {
        if (seconds <= 0 && isRewardPage()) {
            onRewarded();
        }
    }

    /** The progress restored from another page (s): the video's played time goes on from it. */
    public void setProgress(int seconds, boolean fromResult) {
        playedPosition = Math.max(0, seconds) * 1000L;
    }

    /** Shows or hides the video's own controls; withTopBar also shows its top bar. */
    public void setVideoControls(boolean showControls, boolean withTopBar) {
        NativeVideoController view = getVideoPlayer() == null ? null : getVideoPlayer().getVideoController();
        if (view != null) {
            view.setControlsVisible(showControls);
            view.setTopBarVisibility(withTopBar ? View.VISIBLE : View.GONE);
        }
    }

    public void setPlayState(boolean paused, boolean animate) {
        NativeVideoController view = getVideoPlayer() == null ? null : getVideoPlayer().getVideoController();
        if (view != null) {
            view.setPlayState(paused, animate);
        }
    }

    public void setTopBarVisibility(int visibility) {
        if (topBar != null) {
            topBar.setVisible(visibility == View.VISIBLE);
        }
    }

    /** The skip (countdown) part of the bar. */
    public void setSkipVisibility(int visibility) {
        if (topBar != null) {
            topBar.setTimerVisible(visibility == View.VISIBLE);
        }
    }

    /** The countdown ran out: the page may be skipped from now on. */
    public void onCountdownFinished() {
        skipAllowed = true;
    }

    public boolean isSkipAllowed() {
        return skipAllowed;
    }

    public void setExtraInfoRequest(ExtraInfoRequest request) {
        this.extraInfoRequest = request;
    }

    /** The ad allows extra values in its click reports. */
    public boolean isExtraEnabled() {
        return adInfo != null && adInfo.isExtraReportEnabled();
    }

    /** Values every click of the page reports: the template's. */
    public Map<String, Object> getEventExtras() {
        Map<String, Object> extras = new HashMap<>();
        if (rewardController != null) {
            rewardController.addClickParams(extras);
        }
        if (extraInfoRequest != null) {
            extras.put("extra_info", true);
        }
        return extras;
    }

    /** Values the page's play end report carries: the template's and whether the reward was granted. */
    public Map<String, Object> getReportExtra() {
        Map<String, Object> extra = new HashMap<>();
        if (rewardController != null) {
            rewardController.addShowParams(extra);
        }
        extra.put("rewarded", rewardGiven);
        return extra;
    }

    /** A download started from the page (source 1: the end card's web page). */
    public void handleDownloadStart(int source) {
        AdEventReporter.reportEventWithValue(adInfo, getAdTag(), "download_start", String.valueOf(source));
        RewardVideoListener listener = adData == null ? null : adData.getInteractionListener();
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Shows the end card over the finished video: the ad's end card page in a web view that
     * EndCardWebController runs (with this page, the web view and the ad).
     */
    public void showEndCard() {
        if (endCardShown) {
            return;
        }
        endCardShown = true;
        View endCard = findViewById(ResourceHelper2.ID_END_CARD);
        if (endCard instanceof ViewGroup) {
            endCardWebView = new SSWebView(this);
            ((ViewGroup) endCard).addView(endCardWebView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Map<String, Object> values = new HashMap<>();
            values.put("activity", this);
            values.put("web_view", new WeakReference<>(endCardWebView));
            values.put("material_meta", adInfo);
            values.put("event_tag", getAdTag());
            values.put("is_reward", isRewardPage());
            values.put("orientation", getResources().getConfiguration().orientation);
            values.put("end_card_width", endCard.getWidth());
            values.put("end_card_height", endCard.getHeight());
            values.put("download_listener", webController.getDownloadListener());
            endCardController = new EndCardWebController();
            AnnotationMapper.getInstance().collectAnnotatedFields(endCardController, values);
            endCardController.onRender(values, new HashMap<String, Object>(), null);
            endCardController.loadUrl();
            endCardController.showEndCard();
        }
        if (endCard != null) {
            endCard.setVisibility(View.VISIBLE);
        }
        if (topBar != null) {
            topBar.switchTopLayout(3);
        }
        if (eventTracker != null) {
            eventTracker.reportEndCard();
        }
    }

    public void hideLoading() {
        setLoadingView(View.GONE, null);
    }

    // ---- RewardPageManager: the bars' taps ----

    @Override
    public void skip() {
        rewardController.onSkip();
        RewardVideoListener listener = adData.getInteractionListener();
        if (listener != null) {
            listener.onSkip();
        }
        playbackManager.stopVideo();
        if (rewardController.needsEndCard()) {
            showEndCard();
        } else {
            close();
        }
    }

    @Override
    public void close() {
        handleClose(CLOSE_FROM_PAGE);
    }

    @Override
    public void toggleSound() {
        muted = !muted;
        playbackManager.setVideoMuted(muted);
        webController.setMuted(muted);
        if (topBar != null) {
            topBar.setSoundMute(muted);
        }
    }

    @Override
    public void showDislike() {
        if (topBar != null) {
            topBar.switchTopLayout(4);
        }
        AdEventReporter.reportDislike(adInfo, null);
    }

    @Override
    public void back() {
        onBackPressed();
    }

    /** Asks for another ad of the slot, to earn the reward again. */
    @Override
    public void playAgain() {
        if (dialogController == null) {
            dialogController = new RewardDialogController(this);
        }
        dialogController.handleAction(1);
    }

    @Override
    public boolean canLeave() {
        return rewardController.canClose() || rewardController.canSkip() || skipAllowed;
    }

    @Override
    public void onBackPressed() {
        if (rewardController == null || canLeave()) {
            close();
        }
    }

    // ---- DialogHost ----

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getUrl() {
        return adInfo == null ? null : adInfo.getTargetUrl();
    }

    /** The next round's ad opened its own page: this one closes. */
    @Override
    public void onAdReady() {
        close();
    }

    @Override
    public void onClose() {
        close();
    }

    @Override
    public void onPrepare() {
        pauseVideo();
    }

    @Override
    public void setLoadingView(int visibility, TTProgressBar progressBar) {
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
        if (visibility == View.VISIBLE && progressBar != null && contentView instanceof ViewGroup) {
            loadingView = progressBar;
            ((ViewGroup) contentView).addView(progressBar);
        }
    }

    @Override
    public void setRewardingState(boolean rewarding, String title, String subtitle) {
        if (topBar != null) {
            topBar.setShowAgain(rewarding);
            if (title != null) {
                topBar.setPlayAgainText(title);
            }
        }
    }

    // ---- RewardTaskHandler.BaseTask ----

    @Override
    public int getProgress() {
        return getPlayedSeconds();
    }

    @Override
    public int getCountdown() {
        return AdPlayPage.countdown;
    }

    // ---- lifecycle ----

    @Override
    protected void onResume() {
        super.onResume();
        if (adInfo == null) {
            return;
        }
        topBar.onResume();
        stateHandler.onResume();
        webController.onResume();
        rewardController.onResume();
        if (!videoEnded && !endCardShown && playbackManager.isVideoPaused()) {
            playbackManager.resumeVideo();
        }
    }

    /** A page opened for a result (the live room) answers the reward template. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adInfo != null) {
            rewardController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adInfo == null) {
            return;
        }
        rewardController.onPause();
        topBar.onPause();
        stateHandler.onPause();
        webController.onPause();
        playbackManager.pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adInfo == null) {
            return;
        }
        if (!closeReported) {
            closeReported = true;
            rewardController.onClose();
            eventTracker.reportVideoClose();
            RewardVideoListener listener = adData.getInteractionListener();
            if (listener != null) {
                listener.onAdClose();
            }
        }
        rewardController.onDestroy();
        stateHandler.onDestroy();
        webController.onFinish();
        if (endCardController != null) {
            endCardController.destroy();
        }
        topBar.onDestroy();
        playbackManager.destroy();
        AdData.release(adDataId);
    }

    /** The page's video as its reports and overlays see it. */
    private class PagePlayController implements VideoPlaybackController {
        @Override
        public Integer getPlayStatus() {
            if (videoEnded) {
                return VideoController.STATE_ENDED;
            }
            if (playbackManager == null) {
                return VideoController.STATE_IDLE;
            }
            return playbackManager.isVideoPlaying() ? VideoController.STATE_PLAYING
                    : playbackManager.isVideoPaused() ? VideoController.STATE_PAUSED : VideoController.STATE_IDLE;
        }

        @Override
        public void fillJson(JSONObject json) {
            try {
                json.put("play_position", playedPosition);
                json.put("video_duration", getVideoSeconds());
                json.put("rewarded", rewardGiven);
            } catch (JSONException ignored) {
                // numbers and booleans always go in
            }
        }

        @Override
        public void fillMap(Map<String, Object> map) {
            map.put("play_position", playedPosition);
            map.put("video_duration", getVideoSeconds());
            map.put("rewarded", rewardGiven);
        }

        /** The bottom banner went: the video goes on. */
        @Override
        public void onBannerHidden() {
            resumeVideo();
        }

        /** The video faded out: the end card takes its place. */
        @Override
        public void onFadeOutEnd() {
            showEndCard();
        }
    }
}
