package com.bytedance.sdk.openadsdk.core.component.reward.interaction;

/**
 * Hears a reward popup or dialog: shown, confirmed, cancelled, closed, continued or given up, its
 * content tapped, or a reward step reached (its value). Each step does nothing unless overridden.
 */
public class RewardCallback {
    public void onShow() {
    }

    public void onConfirm() {
    }

    public void onCancel() {
    }

    public void onClose() {
    }

    public void onContinue() {
    }

    public void onGiveUp() {
    }

    public void onViewClick() {
    }

    public void onProgress(int value) {
    }
}
