package com.bytedance.sdk.openadsdk.p;

import com.bytedance.sdk.component.utils.LogUtils;

/** The playable bridge's log. */
final class PlayableLog {
    private PlayableLog() {
    }

    static void e(String tag, String message, Throwable error) {
        LogUtils.e(tag, message, error);
    }
}
