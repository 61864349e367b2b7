package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

/**
 * The reward dialog task of a reward video page: its reward stage and amount, the actions the
 * page hands it, and its state as JSON text so it can move to the next ad's page.
 */
public interface RewardDialogView {
    void setCompleted(boolean completed);

    void setRewardStage(int stage);

    void setLastRound(boolean lastRound);

    void setRewardAmount(int amount);

    boolean isCompleted();

    boolean handleAction(int action);

    boolean isRewarded();

    void close();

    void requestReward();

    boolean isDialogShowing();

    void setUserId(String userId);

    void setExtraData(String extraData);

    String getExtraData();

    String getUserId();

    String toJson();

    void fromJson(String json);
}
