package com.bytedance.sdk.openadsdk.core.component.reward.countdown;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.TopBarController;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.RewardDialogComponent;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayoutUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.swiper.SwiperItem;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.timer.ProgressTimer;
import com.bytedance.sdk.openadsdk.core.video.playback.PlaybackStatus;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The reward controller of a full-screen video page: it builds the page's content and layout,
 * runs its countdown on the top bar as the video plays, grants the reward once the reward time is
 * played (or the video ends), and decides when the page may be skipped or closed. Templates
 * (video, countdown, progress, swiper) change its parts.
 */
public abstract class BaseRewardTemplate {
    protected final TTBaseVideoActivity activity;
    protected final AdInfo adInfo;
    /** The ad's tag in the page's reports. */
    protected final String adSource;
    /** The page's orientation (Configuration.ORIENTATION_*). */
    protected final int orientation;
    protected TopBarController topBar;
    /** The bar with the page's skip and countdown (the top bar of these pages). */
    protected TopBarController bottomBar;
    protected RewardLayoutUtils rewardLayout;
    /** Times the page's play (ms). */
    protected final ProgressTimer playTimer;
    protected RewardConfig rewardConfig;
    /** The end card page's bridge, once it loaded. */
    protected AdInfoModel eventDispatcher;
    protected AdInteraction endCardInteraction;
    protected AdInteraction videoInteraction;
    protected AdInteraction skipInteraction;
    /** The interaction the page's players report clicks through. */
    protected AdInteraction playerConfig;
    protected SwiperItem.Listener swiperListener;
    protected final ExpressController expressController = new ExpressController();
    protected float viewWidth;
    protected float viewHeight;
    /** The page grants a reward (a reward video page). */
    protected boolean rewardable;
    protected boolean isRewarded;
    /** The countdown ran out. */
    protected boolean finished;
    /** Seconds before the page may be skipped. */
    protected int skipDelay;
    private PlaybackStatus playbackStatus;

    protected BaseRewardTemplate(TTBaseVideoActivity activity, AdInfo adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.adSource = activity.getAdTag();
        this.orientation = activity.getResources().getConfiguration().orientation;
        this.playTimer = new ProgressTimer(adInfo);
    }

    // ---- building the page ----

    /** Reads the ad's reward settings. */
    public void loadConfig() {
        rewardConfig = new RewardConfig(adInfo);
        rewardable = activity.isRewardPage();
        skipDelay = rewardConfig.getSkipSeconds();
    }

    /** Gets the page's data ready before its views are made. */
    public void init() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        viewWidth = metrics.widthPixels;
        viewHeight = metrics.heightPixels;
        topBar = activity.getTopBar();
        bottomBar = topBar;
        playerConfig = activity.getInteraction();
    }

    /** The page's content view. */
    public abstract View createContentView();

    /** The layout of the page's parts (fullScreen: the video fills the page). */
    public abstract RewardLayoutUtils createLayout(boolean fullScreen);

    /** The page's views exist: its bars are set up. */
    public void onInit() {
        topBar = activity.getTopBar();
        bottomBar = topBar;
        if (topBar != null) {
            topBar.setShowSound(hasVideo());
            topBar.setTimerVisible(showsCountdown());
        }
    }

    /** Lays out the page's parts once the layout exists. */
    protected void setupLayout() {
        rewardLayout.setSwipeEnabled(false);
    }

    public void setupTopBar() {
        if (topBar != null) {
            topBar.setShowDislike(true);
            topBar.setLiveTagVisible(false);
        }
    }

    public void updateLayout() {
        rewardLayout.setTopVisibility(View.VISIBLE);
    }

    /** The page's view is known: its events are tracked on it. */
    public void bindView(View view) {
        activity.getEventHelper().bind(adInfo, adSource, view);
    }

    public abstract int getTemplateId();

    // ---- the play ----

    /** A progress tick of the video. */
    public void onPlayProgress() {
        playTimer.start();
        updateCountdown();
        refreshProgress();
        if (!isRewarded && rewardable && getPlayedTime() >= rewardConfig.getRewardSeconds(getTotalSeconds())) {
            grantReward();
        }
    }

    public void onPlayPaused(boolean byUser) {
        playTimer.stop();
    }

    /** The video played to its end (or was stopped there): the countdown is over and the reward due. */
    public void onPlayEnded(boolean byUser) {
        playTimer.stop();
        finished = true;
        if (rewardable && !isRewarded) {
            grantReward();
        }
    }

    public void onVideoComplete() {
        onPlayEnded(false);
        if (needsEndCard()) {
            showEndCard();
        }
    }

    public void onVideoStop(boolean byUser) {
        playTimer.stop();
    }

    public void onSkip() {
        playTimer.stop();
    }

    public void onClose() {
        playTimer.release();
    }

    /** The close button was tapped. */
    public void onCloseClicked() {
        activity.close();
    }

    /** The page starts its video over: the countdown runs again. */
    public void onReset() {
        finished = false;
        playTimer.setProgress(0);
    }

    public void onFinish() {
        playTimer.release();
    }

    public void onPause() {
        playbackStatus = new PlaybackStatus(isEndCardMode(), activity.getPlayedPosition(), activity.isVideoPlaying());
        playTimer.stop();
    }

    public void onResume() {
        if (activity.isVideoPlaying()) {
            playTimer.start();
        }
    }

    public void onDestroy() {
        playTimer.release();
    }

    /** The page's video view showed (true) or hid. */
    public void onVisibilityChanged(boolean visible) {
        if (rewardLayout != null) {
            rewardLayout.setTopVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onResume();
    }

    private void grantReward() {
        isRewarded = true;
        activity.onRewarded();
    }

    // ---- the countdown ----

    /** Shows the seconds left on the bar; the countdown is over once they run out. */
    protected void updateCountdown() {
        int remaining = getRemainingSeconds(false);
        if (remaining <= 0 && !finished) {
            finished = true;
        }
        if (showsCountdown() && topBar != null) {
            topBar.setTopInfo(isRewarded, String.valueOf(remaining), null, isCloseEnabled() && canClose(), showsSkipButton() && canSkip());
        }
    }

    /** Seconds of the video played. */
    public int getPlayedTime() {
        return activity.getPlayedSeconds();
    }

    /** The countdown's length (s). */
    protected int getTotalSeconds() {
        return getCountdownSeconds(false);
    }

    /** Seconds left until the skip (skip) or until the countdown ends. */
    protected int getRemainingSeconds(boolean skip) {
        return Math.max(0, getCountdownSeconds(skip) - getPlayedTime() + getOffset());
    }

    /** The skip's delay (skip) or the video's length (s). */
    protected int getCountdownSeconds(boolean skip) {
        return skip ? getSkipSeconds() : activity.getVideoSeconds();
    }

    protected int getSkipSeconds() {
        return skipDelay;
    }

    /** Seconds already counted elsewhere (a page that goes on from another). */
    protected int getOffset() {
        return 0;
    }

    /** Tells the end card page the seconds left. */
    protected void onCountdownTick(int remaining) {
        if (eventDispatcher != null && eventDispatcher.isReady()) {
            JSONObject json = new JSONObject();
            try {
                json.put("remaining", remaining);
            } catch (JSONException ignored) {
                // a number always goes in
            }
            eventDispatcher.sendEvent("countdown", json);
        }
    }

    /** The countdown to show (s): what is left of it, once the video is ready. */
    protected int calcCountdown(boolean ready) {
        return ready ? getRemainingSeconds(false) : getCountdownSeconds(false);
    }

    /** The percent of the countdown played. */
    protected int calcProgress() {
        int total = getTotalSeconds();
        return total <= 0 ? 0 : Math.min(100, getPlayedTime() * 100 / total);
    }

    /** Shows the bar's timer while the countdown runs. */
    protected void refreshProgress() {
        if (topBar != null && isTimerEnabled()) {
            topBar.setTimerVisible(!finished || !isRewarded);
        }
    }

    /** The countdown is done: the end card shows. */
    protected void showProgress() {
        showEndCard();
    }

    public void showEndCard() {
        activity.showEndCard();
    }

    // ---- what the page allows ----

    public boolean isCountdownMode() {
        return false;
    }

    public boolean isEndCardMode() {
        return activity.isEndCardShown();
    }

    public boolean isEndCardEnabled() {
        return AdUtils2.hasEndCard(adInfo);
    }

    public boolean isCloseEnabled() {
        return true;
    }

    protected boolean isTimerEnabled() {
        return true;
    }

    public boolean needsEndCard() {
        return isEndCardEnabled();
    }

    public boolean hasVideo() {
        return true;
    }

    public boolean isAutoPlay() {
        return true;
    }

    protected boolean showsCountdown() {
        return isTimerEnabled();
    }

    protected boolean showsSkipButton() {
        return true;
    }

    /** Skip is allowed once the skip delay is played. */
    public boolean canSkip() {
        return getPlayedTime() >= getSkipSeconds();
    }

    /** Close is allowed once the reward is granted, or on a page without reward. */
    public boolean canClose() {
        return isRewarded || !rewardable;
    }

    public boolean isDialogShowing() {
        return false;
    }

    /** Whether the reward dialog offers skipping (the page may be skipped now). */
    protected boolean getPresenter() {
        return canSkip();
    }

    /** The ad's render type (7: its express template follows the countdown). */
    protected int getRenderType() {
        return adInfo.getRenderType();
    }

    /** Asks the user whether to leave before the reward: the video pauses while the dialog shows. */
    public PopupAction.ActionResult showRewardDialog(RewardCallback callback) {
        activity.pauseVideo();
        PopupAction action = new RewardDialogComponent(activity, adInfo);
        action.setExtra(getPresenter());
        return action.show(callback);
    }

    /** Reports the user's choice on a reward dialog. */
    protected RewardDialog.RewardDialogListener getDialogListener() {
        return new RewardDialog.RewardDialogListener() {
            @Override
            public void onConfirm() {
                activity.getEventHelper().reportCustomEvent("reward_dialog_confirm", 0, null);
            }

            @Override
            public void onCancel() {
                activity.getEventHelper().reportCustomEvent("reward_dialog_cancel", 0, null);
            }
        };
    }

    // ---- report values ----

    public void addShowParams(Map<String, Object> map) {
        map.put("template_id", getTemplateId());
    }

    public void addEventParams(JSONObject json) {
        try {
            json.put("template_id", getTemplateId());
        } catch (JSONException ignored) {
            // a number always goes in
        }
    }

    public void addClickParams(Map<String, Object> map) {
        map.put("template_id", getTemplateId());
    }

    // ---- what the page reads back ----

    /** Where the video stood when the page was last paused; null before. */
    public PlaybackStatus getPlaybackStatus() {
        return playbackStatus;
    }

    /** The text of the "play again" entrance. */
    public String getPlayAgainText() {
        return rewardConfig == null ? null : rewardConfig.getPlayAgainText();
    }

    /**
     * The ad's reward settings, from its JSON's "reward_config": the seconds that earn the reward
     * (0: the whole video), the skip delay, whether a countdown replaces the progress, the reward
     * dialog's text and the "play again" text.
     */
    public static class RewardConfig {
        private final int rewardSeconds;
        private final int skipSeconds;
        private final boolean countdownEnabled;
        private final String dialogConfig;
        private final String playAgainText;

        public RewardConfig(AdInfo adInfo) {
            JSONObject json = adInfo == null ? null : adInfo.parseRawJson().optJSONObject("reward_config");
            rewardSeconds = json == null ? 0 : json.optInt("reward_seconds", 0);
            skipSeconds = json == null ? 5 : json.optInt("skip_seconds", 5);
            countdownEnabled = json != null && json.optBoolean("countdown_enabled", false);
            dialogConfig = json == null ? null : json.optString("dialog", null);
            playAgainText = json == null ? null : json.optString("play_again_text", null);
        }

        /** Whether the ad names the seconds that earn the reward. */
        public boolean hasRewardSeconds() {
            return rewardSeconds > 0;
        }

        /** Seconds that earn the reward: the configured ones, capped by the countdown's length. */
        public int getRewardSeconds(int totalSeconds) {
            return rewardSeconds > 0 && (totalSeconds <= 0 || rewardSeconds < totalSeconds) ? rewardSeconds : Math.max(totalSeconds, 1);
        }

        public int getSkipSeconds() {
            return skipSeconds;
        }

        public boolean isCountdownEnabled() {
            return countdownEnabled;
        }

        public String getDialogConfig() {
            return dialogConfig;
        }

        public String getPlayAgainText() {
            return playAgainText;
        }
    }

    /**
     * The page's express (template) part, once one is bound: whether it allows the skip, and the
     * countdown it shows.
     */
    public static class ExpressController {
        private boolean ready;
        private boolean skipEnabled = true;
        private String lastTime;

        /** A template part is bound to the page; skipEnabled is what it allows. */
        public void bind(boolean skipEnabled) {
            this.ready = true;
            this.skipEnabled = skipEnabled;
        }

        public boolean isReady() {
            return ready;
        }

        public boolean isSkipEnabled() {
            return skipEnabled;
        }

        /** The countdown text, the seconds played and left, and whether the reward is granted. */
        public void updateTime(String time, int played, int left, boolean rewarded) {
            lastTime = time;
        }

        public String getLastTime() {
            return lastTime;
        }
    }
}
