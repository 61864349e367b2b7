/*
 * Implements RewardTaskHandler for a host task. It checks whether an interval task is available,
 * launches the next eligible extra ad carrying the stored RewardInfo, and shows a countdown badge
 * that refreshes once a second. attachCountdown, updateCountdown and removeCountdownView share the
 * badge view and the remaining count. updateCountdown needs attachCountdown to have created the
 * badge first. getTaskType needs setRewardInfo to have run, and hasRewardInfo tells callers
 * whether it has.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.task.info;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardLauncher;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig3;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.IntervalConfig;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;

public class RewardInfoController implements RewardTaskHandler {
    private final RewardTaskHandler.BaseTask host;
    private RewardInfo rewardInfo;
    private TextView countdownView;
    /**
     * Number of updates left before the badge is removed, reset from IntervalConfig.getMaxShow on
     * each attach.
     */
    private int remaining;
    private boolean enabled = true;
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
        }
    };

    public RewardInfoController(RewardTaskHandler.BaseTask task) {
        this.host = task;
    }


    @Override
    public boolean startTask(RewardInfo rewardInfo) {
        if (!IntervalConfig.isEnabled()) {
            return false;
        }

        AdInfo target = null;
        try {
            // Scans the host ad's extra ads in order and takes the first one whose interval index
            // is non-zero. That entry is removed from the array and the rest is stored as its own
            // extras, so for [A, B, C] with B chosen, B gets the extras [A, C].
            JSONArray adJson = new JSONArray(host.getAdInfo().getExtraAdsJson());
            for (int idx = 0; idx < adJson.length(); idx++) {
                AdInfo adInfo = AdModelParser.parse(adJson.getJSONObject(idx));
                if (IntervalConfig.getIndex(adInfo) != 0) {
                    adJson.remove(idx);
                    adInfo.setExtraAdsJson(adJson.toString());
                    target = adInfo;
                    break;
                }
            }
        } catch (JSONException e) {
            // A JSON parse failure leaves target null, so the method returns false.
            e.printStackTrace();
        }

        if (target != null) {
            AdSlotConfig adSlot = RewardCacheManager.getInstance().getMaterial(AdUtils2.readExtValue(target, decrypt_string.decrypt(new int[]{37884})));
            RewardLauncher launcher = new RewardLauncher(AppContext.getContext(), target, adSlot);
            // Passes this controller's RewardInfo, which is null if setRewardInfo was never
            // called.
            launcher.setRewardInfo(rewardInfo);
            launcher.launch(host.getActivity());
            return true;
        }
        return false;
    }

    @Override
    public void setRewardInfo(RewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    @Override
    public int getTaskType() {
        return rewardInfo.getType();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isAvailable() {
        // The task is unavailable when switched off, when AdConfig3.hasShake reports true for the
        // host ad, or when the host progress falls outside the ad's interval.
        if (!enabled) return false;
        if (AdConfig3.hasShake(host.getAdInfo())) return false;
        return IntervalConfig.isInRange(AdInfo.getInterval(host.getAdInfo()), host.getProgress());
    }

    @Override
    public void attachCountdown(FrameLayout layout) {
        if (layout == null) {
            return;
        }
        if (countdownView == null) {
            countdownView = ViewUtils.createTextBadge(host.getActivity());
        }

        // A pending tick is dropped while the view is still attached: once detached, the view no
        // longer reaches the window's handler it was posted to.
        countdownView.removeCallbacks(tickRunnable);
        // A view can have only one parent, so the badge leaves any previous layout before addView.
        if (countdownView.getParent() != null) {
            ((ViewGroup) countdownView.getParent()).removeView(countdownView);
        }
        // Resetting the count and calling updateCountdown right away shows the text without a
        // one-second wait.
        remaining = IntervalConfig.getMaxShow();
        layout.addView(countdownView);
        updateCountdown();
    }

    @Override
    public boolean hasRewardInfo() {
        return rewardInfo != null;
    }

    public void updateCountdown() {
        if (host.getCountdown() <= 0) {
            removeCountdownView();
            return;
        }

        countdownView.setText(decrypt_string.decrypt(new int[]{65530, 98589, 98583, 100593}) + host.getCountdown() + decrypt_string.decrypt(new int[]{63026, 102368, 107997, 93876, 108004, 110436, 107651}));
        // With getMaxShow at 3, the updates at attach, +1 s and +2 s count down from 3 to 0 and
        // repost each time. The update at +3 s sees 0 and removes the badge.
        if(remaining <= 0) {
            removeCountdownView();
            return;
        }
        remaining--;
        // 更新完成后，延迟1秒再次更新
        if(null != countdownView) {
            countdownView.postDelayed(tickRunnable, 1000);
        }
    }

    public void removeCountdownView() {
        // The field is cleared only when the badge was attached, and a cleared field makes the
        // next attach build a new badge.
        if (countdownView != null && countdownView.getParent() != null) {
            ((ViewGroup) countdownView.getParent()).removeView(countdownView);
            countdownView = null;
        }
    }
}
