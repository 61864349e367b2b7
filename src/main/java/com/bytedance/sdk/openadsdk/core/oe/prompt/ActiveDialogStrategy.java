package com.bytedance.sdk.openadsdk.core.oe.prompt;

/**
 * The prompt of a download the user doesn't start by hand (download mode 2, or the host confirms
 * it): asked for only when the network or the file's size calls for it.
 */
public class ActiveDialogStrategy extends PlayTipChecker {
    static final int STATUS_ACTIVE = 1;

    @Override
    boolean isAllowed() {
        status = STATUS_ACTIVE;
        return isTipNeeded();
    }
}
