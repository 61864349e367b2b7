package com.bytedance.sdk.openadsdk.core.component.reward.ci;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.countdown.BaseRewardTemplate;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.LiveRewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayoutUtils;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.live.check.LiveFilter;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.settings2.AdSlotConfig;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * The reward template of a live-room ad (live type 3: no video of its own): the reward is earned by
 * watching the ad's live room, which the page opens (openLiveRoom(Context, AdInfo)) and which answers the page
 * with the time still to watch and the room's state.
 */
public class LiveRewardTemplate extends BaseRewardTemplate {

    // Set once the page has started finishing, so it only finishes once.
    boolean finishing = false;

    private boolean rewardTypeOne = false;
    public LiveRewardTemplate(TTBaseVideoActivity activity, AdInfo adInfo) {
        super(activity, adInfo);
        // rewardTypeOne is fixed at construction and holds whether the ad's type value is 1. The result
        // handler reads it later.
        rewardTypeOne = adInfo.getRewardType() == 1;
    }

    // Hands the ad to the opener with its timing limit and type; true when the opener returns 0.
    public static boolean openLiveRoom(Context context, AdInfo adInfo) {
        // Returns false without sending anything for an ad that is no live ad.
        if (!LiveFilter.isLiveAd(adInfo)) {
            return false;
        }

        long time = 0;
        // The configured reward seconds take priority over the video's length, and both are
        // converted from seconds to milliseconds.
        RewardConfig rewardConfig = new RewardConfig(adInfo);
        if (rewardConfig.hasRewardSeconds()) {
            time = rewardConfig.getRewardSeconds(0) * 1000L;
        } else if (AdSettings2.getVideoInfo(adInfo) != null) {
            time = (long) (AdSettings2.getVideoDuration(adInfo) * 1000.0);
        }

        int rateSettings = adInfo.getProgressPercent();
        // The limit is the rate percentage of the duration, capped by the settings' maximum. For
        // example, 30000 ms at a rate of 80 gives 24000 ms, unless the maximum is smaller. With no
        // duration source the limit is 0.
        long limit = Math.min(SettingsManager.getInstance().getLiveRewardMaxMs(), (long) (time * (rateSettings / 100f)));

        Map<String, Object> map = new HashMap<>(3);
        map.put(decrypt_string.decrypt(new int[]{34281, 155, 140, 158, 136, 155, 141, 182, 138, 134, 156, 135, 157, 141, 134, 158, 135}), limit);
        map.put(decrypt_string.decrypt(new int[]{18283, 14, 29, 14, 5, 31, 52, 31, 10, 12}), decrypt_string.decrypt(new int[]{15276, 222, 201, 219, 205, 222, 200, 201, 200, 243, 218, 197, 200, 201, 195}));
        Integer rewardType = adInfo.getRewardType();
        map.put(decrypt_string.decrypt(new int[]{40654, 188, 171, 185, 175, 188, 170, 145, 162, 167, 184, 171, 145, 189, 173, 171, 160, 171}), rewardType);
        int send = LiveManager.getInstance().checkLive(context, adInfo, map);

        // Any nonzero result from the opener counts as failure.
        return send == 0;
    }

    @Override
    public RewardLayoutUtils createLayout(boolean rewardAdType) {
        rewardLayout = new LiveRewardLayout(activity, adInfo, rewardAdType);
        return rewardLayout;
    }

    @Override
    protected void showProgress() {
        activity.setPlayState(true, true);
        rewardLayout.setCloseEnabled(true);
        bottomBar.setVisible(false);
        topBar.setTimerVisible(false);
        int displayValue = ViewUtils.getDensityDpi(AppContext.getContext());
        float displayRatio = ViewUtils.getDensity(AppContext.getContext());
        float displayFactor = ViewUtils.getScaledDensity(AppContext.getContext());
        AdSlotConfig config = new AdSlotConfig.Builder().setDelay(-1.0F).setThreshold(-1.0F).setMaxRatio(-1.0F).setMinRatio(-1.0F).setEndTime(-1L).setStartTime(-1L).setPriority(-1).setLevel(-1).setMaxLevel(-1024).setType(!AdSdkManager.getInstance().isEnabled() ? 2 : 1).setCount(displayValue).setScale(displayRatio).setAlpha(displayFactor).build();
        AdEventReporter.reportClickEvent(decrypt_string.decrypt(new int[]{13084, 127, 112, 117, 127, 119}), adInfo, config, adSource, true, activity.getEventExtras(), -1, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String TAG = decrypt_string.decrypt(new int[]{14931, 33, 54, 36, 50, 33, 55, 18, 38, 39, 59, 21, 63, 50, 52});

        LogUtils.i(TAG, decrypt_string.decrypt(new int[]{29081, 235, 252, 232, 185, 250, 246, 253, 252, 185, 164, 185}) + requestCode);

        // Only request code 1 is handled. Any other result closes the page at once.
        if (requestCode != 1) {
            activity.finish();
            return;
        }

        // A result without extras cannot be checked, so the page closes.
        if (data == null || data.getExtras() == null) {
            activity.finish();
            return;
        }

        long entryId = data.getExtras().getLong(decrypt_string.decrypt(new int[]{24690, 17, 1, 24, 92, 0, 23, 5, 19, 0, 22, 45, 17, 29, 7, 28, 6, 22, 29, 5, 28, 45, 22, 7, 0, 19, 6, 27, 29, 28, 45, 31, 1}));

        LogUtils.i(TAG, decrypt_string.decrypt(new int[]{17231, 61, 42, 56, 111, 35, 38, 57, 111, 44, 43, 111, 114, 111}) + entryId);

        // Any positive id closes the page immediately, before the state is read.
        if (entryId > 0) {
            activity.finish();
            return;
        }

        int state = data.getExtras().getInt(decrypt_string.decrypt(new int[]{47384, 123, 107, 114, 54, 106, 125, 111, 121, 106, 124, 71, 121, 109, 108, 112, 71, 107, 108, 121, 108, 109, 107}), 0);

        LogUtils.i(TAG, decrypt_string.decrypt(new int[]{14558, 172, 187, 169, 254, 191, 171, 170, 254, 173, 170, 191, 170, 171, 173, 254, 227, 254}) + state);

        LogUtils.i(TAG, decrypt_string.decrypt(new int[]{35485, 239, 248, 234, 189, 252, 232, 233, 189, 238, 254, 248, 243, 248, 189, 160, 189}) + rewardTypeOne);

        // A type-1 ad that reports state 1 closes immediately. Every other case falls through to
        // the delayed close below.
        if (rewardTypeOne && state == 1) {
            LogUtils.i(TAG, decrypt_string.decrypt(new int[]{5750, 4, 19, 1, 86, 24, 25, 86, 16, 31, 24, 86, 23, 3, 2, 30}));
            activity.finish();
            return;
        }
        LogUtils.d(TAG, decrypt_string.decrypt(new int[]{51489, 87, 68, 83, 72, 71, 88, 1, 83, 68, 86, 15, 15, 15, 15}));

        // Grants the reward (no time is left to play), shows the layout, then closes after 2
        // seconds. A countdown tick of 0 may close it sooner. The finishing guard in finishOnce() makes whichever
        // comes second do nothing.
        activity.setVideoTime(0);
        setRewardNoteShown(true);
        activity.getVideoContainer().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishOnce();
            }
        }, 2000L);
    }

    @Override
    public void onCountdownTick(int status) {
        super.onCountdownTick(status);
        if (status == 0) {
            finishOnce();
        }
    }

    /**
     * This can be reached from both the delayed runnable and onCountdownTick(int). finishing ensures the layout is
     * hidden and finish() is called only once.
     */
    private void finishOnce() {
        if (finishing) {
            return;
        }
        finishing = true;
        setRewardNoteShown(false);
        activity.finish();
    }


    // Switches the layout state on the main thread: showRewardNote() when true, hideRewardNote() otherwise.
    private void setRewardNoteShown(final boolean show) {
        // Only layouts built by createLayout as LiveRewardLayout are toggled. Any other layout is
        // left untouched.
        if (!(rewardLayout instanceof LiveRewardLayout)) {
            return;
        }

        com.bytedance.sdk.openadsdk.ey.MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // rewardLayout is checked again here because the runnable runs later, when the
                // field may have been cleared.
                if (rewardLayout == null) {
                    return;
                }
                LiveRewardLayout liveLayout = (LiveRewardLayout) rewardLayout;
                if (show) {
                    liveLayout.showRewardNote();
                } else {
                    liveLayout.hideRewardNote();
                }
            }
        });

    }



    @Override
    public View createContentView() {
        FrameLayout mContentView = new FrameLayout(activity);
        mContentView.setId(2114387959);
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mContentView;
    }

    @Override
    public boolean hasVideo() {
        return false;
    }

    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public boolean needsEndCard() {
        return false;
    }

    @Override
    public void setupTopBar() {
    }

    @Override
    public int getTemplateId() {
        return getLiveTemplateId(adInfo);
    }

    /**
     * Returns 9 for every ad. adInfo is not read.
     */
    public static int getLiveTemplateId(AdInfo adInfo) {
        return 9;
    }




    @Override
    protected boolean isTimerEnabled() {
        return false;
    }
}
