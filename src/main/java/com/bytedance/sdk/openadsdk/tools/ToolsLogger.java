package com.bytedance.sdk.openadsdk.tools;

import com.bytedance.sdk.component.utils.LogUtils;

/**
 * The debug tool's event log: numbered check results (3 manifest check, 7 landing URL, 20/21 live
 * room) go to the debug log once the debug tool has turned it on.
 */
public final class ToolsLogger {
    private static volatile boolean enabled;

    private ToolsLogger() {
    }

    public static void enableLog() {
        enabled = true;
    }

    public static void log(int code, String value) {
        if (enabled) {
            LogUtils.debug("ToolsLogger", code, value);
        }
    }
}
