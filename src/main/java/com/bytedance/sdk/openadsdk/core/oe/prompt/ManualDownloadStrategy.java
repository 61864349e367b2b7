package com.bytedance.sdk.openadsdk.core.oe.prompt;

/**
 * The prompt of a download the user started on the ad's button: the click already says yes, so
 * it is asked for only when the network or the file's size calls for it.
 */
public class ManualDownloadStrategy extends PlayTipChecker {
    static final int STATUS_MANUAL = 2;

    @Override
    boolean isAllowed() {
        status = STATUS_MANUAL;
        return isTipNeeded();
    }
}
