package com.bytedance.sdk.openadsdk.core.feature.reward.param;

/**
 * Whether reward pages get the ad's own reward level in their URL; while off they get the
 * default level.
 */
public final class RewardParamSwitch {
    private static final RewardParamSwitch INSTANCE = new RewardParamSwitch();

    private volatile boolean enabled = true;

    private RewardParamSwitch() {
    }

    public static RewardParamSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
