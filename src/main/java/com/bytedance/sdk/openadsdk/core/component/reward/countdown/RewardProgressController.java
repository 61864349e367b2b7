/*
 * Runs a reward template whose layout is a KeywordAppender sharing this class's ProgressTimer and
 * the bottom bar, and counts down a reward time read in loadConfig while refreshProgress rewrites
 * the bottom-bar text. loadConfig must run before the countdown math, because rewardTime starts at
 * 0 and both calcCountdown and calcProgress return 0 while it is 0. End-card and interactive ads
 * take their reward time from the Ugeno model data (default 30) and count it down in full. Other
 * ads take it from AdTypeHelper and are capped at 27 seconds. Pause, end and destroy hand the
 * timer's state between the layout and progressTimer.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.countdown;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.RewardDialogComponent;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.KeywordAppender;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayoutUtils;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.settings2.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.bytedance.sdk.openadsdk.core.timer.ProgressTimer;
import com.bytedance.sdk.openadsdk.core.ugeno.AdTypeUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.list.UgenoModel;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class RewardProgressController extends BaseRewardTemplate {
    /**
     * Created in the constructor with auto-start on, and passed into the layout so both work on
     * the same timer.
     */
    private ProgressTimer progressTimer;

    public RewardProgressController(TTBaseVideoActivity activity, AdInfo adInfo) {
        super(activity, adInfo);
        progressTimer = new ProgressTimer(adInfo);
        progressTimer.setAutoStart(true);
    }

    public static boolean isProgressStyle(AdInfo adInfo) {
        // Progress style needs template type 1 and a source in the display config.
        return adInfo.getTemplateType() == 1 && AdDisplayConfig.hasSource(adInfo);
    }

    @Override
    public void onPlayEnded(boolean intl) {
        super.onPlayEnded(intl);
        // The timer is stopped before the layout refreshes, so the refresh sees a halted timer.
        progressTimer.stop();
        if (rewardLayout instanceof KeywordAppender) {
            ((KeywordAppender)rewardLayout).refresh();
        }
    }

    @Override
    public void onPlayPaused(boolean intl) {
        super.onPlayPaused(intl);
        if (rewardLayout instanceof KeywordAppender) {
            // When the layout's progress is running, its counter value is copied into
            // progressTimer so it can resume from there; the layout's progress is stopped either
            // way.
            if (((KeywordAppender)rewardLayout).isProgressRunning()) {
                AtomicInteger counter = ((KeywordAppender)rewardLayout).getProgressCounter();
                progressTimer.setProgress(counter.get());
            }
            ((KeywordAppender)rewardLayout).stopProgress();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardLayout instanceof KeywordAppender) {
            // The timer is released only if the layout's progress is still running, while the
            // layout itself is always released, so rewardLayout must be non-null by destroy.
            if (((KeywordAppender)rewardLayout).isProgressRunning()) {
                progressTimer.release();
            }
        }
        rewardLayout.release();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void updateLayout() {
        rewardLayout.setBottomVisibility(View.VISIBLE);
        bottomBar.setVisible(true);
        // End-card and interactive ads never allow skip from the bar; other ads follow the
        // closeable flag. Reward videos show the played time with a suffix that depends on
        // rewardable.
        if (AdTypeUtils.isInteractiveAd(adInfo)) {
            bottomBar.setTimerVisible(true);
        }
        if (AdTypeUtils.isEndCardAd(adInfo) || AdTypeUtils.isInteractiveAd(adInfo)) {
            bottomBar.setSkipEnabled(false);
        } else {
            bottomBar.setSkipEnabled(adInfo.isCloseable());
        }
        if (AdTypeUtils.isRewardVideo(adInfo)) {
            bottomBar.setTitleVisible(true);
            bottomBar.setTimerVisible(true);
            bottomBar.setTopInfo(rewardable, new StringBuilder().append(getPlayedTime()).append(decrypt_string.decrypt(new int[]{18077, 238})).append(rewardable ? decrypt_string.decrypt(new int[]{45334, 124184, 123641, 76176, 123584, 124992, 123815}) : decrypt_string.decrypt(new int[]{47554})).toString(), null, true, true);
        } else {
            bottomBar.setTimerVisible(false);
            bottomBar.setTopInfo(false, null, null, true, true);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The cast relies on createLayout always building a KeywordAppender.
        if (AdTypeUtils.isInteractiveAd(adInfo)) {
            ((KeywordAppender) rewardLayout).setSkipEnabled(visible);
        }
    }

    @Override
    public boolean canSkip() {
        // Any played time above 0 blocks skipping; at exactly 0, end-card ads also clear their
        // remaining seconds before skip is allowed.
        if (getPlayedTime() > 0) {
            return false;
        }
        if (AdTypeUtils.isEndCardAd(adInfo)) {
            ((KeywordAppender) rewardLayout).setRemainingSeconds(0);
        }
        return true;
    }

    @Override
    protected int calcCountdown(boolean ready) {
        // Example: with rewardTime 30 and 10 played, a plain ad gives min(30, 27) - 10 = 17, while
        // an end-card or interactive ad gives 30 - 10 = 20; results never drop below 0.
        if (rewardConfig.isCountdownEnabled() && AdDisplayConfig.hasSource(adInfo)) {
            return 0;
        }
        if (rewardTime == 0) {
            return 0;
        }
        if (AdTypeUtils.isEndCardAd(adInfo) || AdTypeUtils.isInteractiveAd(adInfo)) {
            return Math.max(rewardTime - getPlayedTime(), 0);
        } else {
            // Plain templates cap the countdown at 27 seconds.
            return Math.max(Math.min(rewardTime, 27) - getPlayedTime(), 0);
        }
    }

    @Override
    protected int calcProgress() {
        if (rewardConfig.isCountdownEnabled() && AdDisplayConfig.hasSource(adInfo)) {
            return 0;
        }
        if (rewardTime == 0) {
            return 0;
        }
        if (AdTypeUtils.isEndCardAd(adInfo) || AdTypeUtils.isInteractiveAd(adInfo)) {
            return Math.max(rewardTime - getPlayedTime(), 0);
        } else {
            // Example: rewardTime 40 at 50 percent gives 20.0, under the 27 cap, so 20; with 5
            // played the result is 15. The float result is truncated by the int cast.
            int percent = adInfo.getProgressPercent();
            int total = (int) Math.min(rewardTime * percent / 100.0F, 27.0F);
            return Math.max(total - getPlayedTime(), 0);
        }
    }

    @Override
    public void loadConfig() {
        super.loadConfig();
        // The playable manager is started before the times are read.
        PlayableManager.getInstance().start(adInfo);
        if (AdTypeUtils.isEndCardAd(adInfo) || AdTypeUtils.isInteractiveAd(adInfo)) {
            UgenoModel ugenoModel = adInfo.getUgenoModel();
            // 30 is the default both when no Ugeno model or data exists and when the key is
            // missing from the data.
            rewardTime = 30;
            if (ugenoModel != null) {
                JSONObject jsonObject = ugenoModel.getData();
                if (jsonObject != null) {
                    rewardTime = jsonObject.optInt(decrypt_string.decrypt(new int[]{31566, 60, 43, 57, 47, 60, 42, 17, 58, 39, 35, 43}), 30);
                }
            }
        } else {
            rewardTime = AdTypeHelper.getAdVersion(adInfo);
        }
        // The minimum play time gates which text refreshProgress shows and whether the
        // reward-video bar enables its action.
        minPlayTime = AdTypeHelper.getAdIndex(adInfo);
    }

    /**
     * Both stay 0 until loadConfig runs.
     */
    int rewardTime = 0;
    int minPlayTime = 0;

    @Override
    public View createContentView() {
        // A full-size FrameLayout container with a fixed id; the layout class fills it.
        FrameLayout layout = new FrameLayout(activity);
        layout.setId(2114387959);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    protected void showProgress() {
        // The bottom bar is hidden and close is enabled; end-card and interactive ads also get
        // their remaining seconds, floored at 0, before the end card is shown.
        bottomBar.setVisible(false);
        rewardLayout.setCloseEnabled(true);
        if (AdTypeUtils.isEndCardAd(adInfo) || AdTypeUtils.isInteractiveAd(adInfo)) {
            ((KeywordAppender) rewardLayout).setRemainingSeconds(Math.max(0,(rewardTime)  - getPlayedTime()));
        }
        activity.setPlayState(true, true);
        showEndCard();
    }

    @Override
    public RewardLayoutUtils createLayout(boolean intl) {
        // The layout receives progressTimer and bottomBar, so it can drive both directly.
        rewardLayout = new KeywordAppender(activity, adInfo, intl, progressTimer, bottomBar);
        return rewardLayout;
    }

    @Override
    public PopupAction.ActionResult showRewardDialog(RewardCallback callback) {
        // The video is paused and loading hidden before the dialog appears; the wrapper forwards
        // each event to the caller first.
        activity.pauseVideo();
        activity.hideLoading();
        PopupAction rewardAction = new RewardDialogComponent(activity, adInfo);
        rewardAction.setExtraInfo(rewardConfig.getDialogConfig());
        rewardAction.setExtra(getPresenter());
        return rewardAction.show(new RewardCallback() {
            @Override
            public void onClose() {
                if (callback != null) {
                    callback.onClose();
                }
                // Interactive ads whose end card is visible stay paused after the dialog closes.
                if (AdTypeUtils.isInteractiveAd(adInfo)) {
                    if (((KeywordAppender) rewardLayout).isEndCardVisible()) {
                        return;
                    }
                }
                activity.resumeVideo();
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    public void onCloseClicked() {
        // For an interactive ad with its reward view showing, the close press only hides the close
        // button and does not close the screen.
        if (AdTypeUtils.isInteractiveAd(adInfo)) {
            if (((KeywordAppender) rewardLayout).isRewardShowing()) {
                ((KeywordAppender) rewardLayout).setCloseVisible(false);
                return;
            }
        }
        super.onCloseClicked();
    }

    @Override
    protected void refreshProgress() {
        // Example for a plain ad with rewardTime 30 and minPlayTime 5: at 3 played, remaining is
        // 27 and the secondary text starts with 5 - 3 = 2. At 30 or more played, the final reward
        // text is shown and the end card opens. When minPlayTime is at least rewardTime, only the
        // remaining number is shown.
        int playedValue = getPlayedTime();
        int remaining = Math.max(0, rewardTime - playedValue);
        // The whole text cascade is skipped when the config enables countdown, but skip visibility
        // and the end-card updates below still run.
        if (!rewardConfig.isCountdownEnabled()) {
            if (playedValue >= rewardTime) {
                if (AdTypeUtils.isRewardVideo(adInfo)) {
                    bottomBar.setTopInfo(rewardable, rewardable ? decrypt_string.decrypt(new int[]{61254, 96192, 113808, 101718, 114137}) : decrypt_string.decrypt(new int[]{34827}), null, true, true);
                } else {
                    bottomBar.setTopInfo(false, null, null, true, true);
                }
                activity.showEndCard();
            } else if (minPlayTime >= rewardTime) {
                bottomBar.setTopInfo(false, String.valueOf(remaining), null, false, false);
            } else if (AdTypeUtils.isRewardVideo(adInfo)) {
                bottomBar.setTopInfo(rewardable, new StringBuilder().append(remaining).append(decrypt_string.decrypt(new int[]{44258, 145})).append(rewardable ? decrypt_string.decrypt(new int[]{18314, 70532, 70757, 122636, 70748, 73436, 70971}) : decrypt_string.decrypt(new int[]{34827})).toString(), null, minPlayTime <= playedValue, true);
            } else if (AdTypeUtils.isEndCardAd(adInfo) || AdTypeUtils.isInteractiveAd(adInfo)) {
                if (playedValue >= minPlayTime) {
                    bottomBar.setTopInfo(false, null, null, true, true);
                }
            } else {
                if (playedValue >= minPlayTime) {
                    bottomBar.setTopInfo(false, String.valueOf(remaining), decrypt_string.decrypt(new int[]{56790, 86053, 86545}), false, true);
                } else {
                    bottomBar.setTopInfo(false, String.valueOf(remaining), new StringBuilder().append(minPlayTime - playedValue).append(decrypt_string.decrypt(new int[]{6550, 229, 85400, 84601, 103525, 104017})).toString(), false, false);
                }
            }
        }
        activity.setSkipVisibility(View.VISIBLE);
        if (AdTypeUtils.isEndCardAd(adInfo)) {
            ((KeywordAppender)rewardLayout).setRemainingSeconds(remaining);
        }
        // A remaining value of 0 notifies the layout on every refresh from then on, not just once.
        if (remaining == 0 && rewardLayout instanceof KeywordAppender) {
            ((KeywordAppender)rewardLayout).onCountdownFinished();
        }
    }

    @Override
    public int getTemplateId() {
        return getStyleId(adInfo);
    }

    @Override
    public boolean isEndCardMode() {
        // Fixed flags: this template never uses end-card mode, never enables the end card or close
        // through these checks, and never runs countdown mode.
        return false;
    }

    public static int getStyleId(AdInfo adInfo) {
        // 6 for reward videos and 7 for everything else.
        if (AdTypeUtils.isRewardVideo(adInfo)) {
            return 6;
        }
        return 7;
    }

    @Override
    public boolean isEndCardEnabled() {
        return false;
    }

    @Override
    public boolean isCloseEnabled() {
        return false;
    }

    @Override
    public boolean isCountdownMode() {
        return false;
    }
}
