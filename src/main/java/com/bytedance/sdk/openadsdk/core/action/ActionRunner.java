package com.bytedance.sdk.openadsdk.core.action;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;

/**
 * Runs the step of an ad's click that follows the user's answer (the download call after its
 * prompt) on the main thread, at once when already there. Without an ad there is nothing to act
 * for and the step is dropped.
 */
public final class ActionRunner {
    private ActionRunner() {
    }

    public static void runWithCheck(Runnable task, AdInfo adInfo) {
        if (task == null || adInfo == null) {
            return;
        }
        ThreadUtils2.postOrRun(task);
    }
}
