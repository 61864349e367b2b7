/*
 * Reward template for a single video ad. It picks a portrait or landscape content view from the
 * ad's layout type and uses VideoRewardLayout. On each countdown tick it refreshes the top-bar
 * text, the skip-button visibility and the shared AdPlayPage.countdown, and for render type 7 it
 * mirrors the time into the express controller. canShow accepts only non-null ads that are not
 * playable.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.countdown;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayoutUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.VideoRewardLayout;
import com.bytedance.sdk.openadsdk.core.config.AdPlayPage;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig3;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.helper.LiveChecker;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;
import com.common.decrypt_string;

public class RewardVideoTemplate extends BaseRewardTemplate {


    public RewardVideoTemplate(TTBaseVideoActivity activity, AdInfo adInfo) {
        super(activity, adInfo);
    }

    @Override
    public View createContentView() {
        // Orientation 2 selects landscape resources. Layout type 3 gives the full variant, 33 the
        // compact one, and anything else the default; for example, type 33 in portrait returns
        // portraitCompact.
        if (orientation == 2) {
            int layoutType = adInfo.getLayoutType();
            return layoutType != 3 ? layoutType != 33 ? ResourceHelper2.landscapeDefault(activity) : ResourceHelper2.landscapeCompact(activity) : ResourceHelper2.landscapeFull(activity);
        }
        int layoutType = adInfo.getLayoutType();
        return layoutType != 3 ? layoutType != 33 ? ResourceHelper2.portraitDefault(activity) : ResourceHelper2.portraitCompact(activity) : ResourceHelper2.portraitFull(activity);
    }

    @Override
    public RewardLayoutUtils createLayout(boolean fullScreen) {
        rewardLayout = new VideoRewardLayout(activity, adInfo, fullScreen);
        return rewardLayout;
    }

    public static boolean canShow(AdInfo adInfo) {
        if (adInfo == null) return false;
        return !AdInfo.isPlayable(adInfo);
    }

    @Override
    public boolean canSkip() {
        // Once the express controller is ready it decides whether skipping is allowed; before
        // that, skipping is always allowed.
        if (expressController.isReady()) {
            return expressController.isSkipEnabled();
        }
        return true;
    }

    @Override
    public void setupTopBar() {
        // 8 is View.GONE, so the title and progress are hidden and the top bar carries the
        // information.
        rewardLayout.setTitleVisibility(8);
        rewardLayout.setProgressVisibility(8);
        topBar.setLiveTagVisible(LiveChecker.isLive(adInfo));
        topBar.setShowDislike(adInfo.isFeedbackEnabled());
    }

    @Override
    protected void updateCountdown() {
        super.updateCountdown();
        // The base update always runs; the top-bar work below runs only when AdConfig3.canPreload
        // allows it.
        if (!AdConfig3.canPreload(adInfo)) return;

        // 0 is View.VISIBLE.
        activity.setTopBarVisibility(0);
        int elapsed = getPlayedTime();
        int total = getTotalSeconds();
        String string = decrypt_string.decrypt(new int[]{56302});
        // Playback counts as finished when elapsed exceeds total or the finished flag is set. The
        // shared countdown is then cleared and the activity is notified.
        if ((elapsed > total) || finished) {
            AdPlayPage.countdown = 0;
            topBar.setTopInfo(isRewarded, isRewarded ? decrypt_string.decrypt(new int[]{12272, 112502, 97318, 85472, 97647}) : string, null, true, true);
            activity.onCountdownFinished();
            // The express controller receives time updates only for render type 7.
            if (expressController != null && getRenderType() == 7) {
                expressController.updateTime(decrypt_string.decrypt(new int[]{4739, 179}), elapsed, 0, false);
            }
        } else {
            // The value for true feeds AdPlayPage.countdown and onCountdownTick. The value for
            // false is the one displayed and passed to the express controller.
            int remaining = getRemainingSeconds(true);
            int shownRemaining = getRemainingSeconds(false);
            AdPlayPage.countdown = remaining;
            // The skip button becomes active once the skip delay has passed or the activity allows it.
            boolean isShow = (elapsed > skipDelay) || activity.isSkipAllowed();
            // One flag drives both visibility arguments. For example, with skipDelay 5, elapsed 5
            // keeps them hidden and elapsed 6 shows them, unless the activity already allows
            // skipping.
            topBar.setTopInfo(isRewarded, shownRemaining + decrypt_string.decrypt(new int[]{63399, 212})
                + (isRewarded ? decrypt_string.decrypt(new int[]{31733, 77819, 75802, 123763, 75811, 74403, 76100}) : string), null, isShow, isShow);
            onCountdownTick(remaining);
            if (expressController != null && getRenderType() == 7) {
                expressController.updateTime(String.valueOf(shownRemaining), elapsed, 0, false);
            }
        }
    }

    @Override
    public int getTemplateId() {
        return getTemplateType(adInfo);
    }

    public static int getTemplateType(AdInfo adInfo) {
        // Returns 3 whatever adInfo holds.
        return 3;
    }

    @Override
    protected boolean showsCountdown() {
        return true;
    }

    @Override
    protected boolean showsSkipButton() {
        return true;
    }

    @Override
    public boolean isAutoPlay() {
        return true;
    }

    @Override
    public boolean hasVideo() {
        return true;
    }
}
