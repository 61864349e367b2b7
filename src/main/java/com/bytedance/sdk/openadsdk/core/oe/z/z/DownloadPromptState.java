package com.bytedance.sdk.openadsdk.core.oe.z.z;

/**
 * Whether a download prompt was just shown for a click: the splash then waits for the prompt's
 * answer before it offers a follow-up view (and clears the flag).
 */
public final class DownloadPromptState {
    public static volatile boolean shown;

    private DownloadPromptState() {
    }
}
