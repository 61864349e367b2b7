package com.bytedance.sdk.openadsdk.core.component.reward.task.info;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * A reward task of the reward video page: offered while the play progress is in its interval, it
 * can start the next ad with the task info and shows a countdown badge on the page.
 */
public interface RewardTaskHandler {
    boolean startTask(RewardInfo rewardInfo);

    void setRewardInfo(RewardInfo rewardInfo);

    int getTaskType();

    void setEnabled(boolean enabled);

    boolean isAvailable();

    void attachCountdown(FrameLayout layout);

    boolean hasRewardInfo();

    /** The page hosting the task. */
    interface BaseTask {
        AdInfo getAdInfo();

        Activity getActivity();

        /** Play progress in seconds, matched against the interval ranges. */
        int getProgress();

        /** Seconds left on the page's countdown. */
        int getCountdown();
    }
}
