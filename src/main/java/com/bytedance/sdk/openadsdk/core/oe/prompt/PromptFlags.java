package com.bytedance.sdk.openadsdk.core.oe.prompt;

/**
 * Process-wide marks of the download prompts: the play tip was checked and allowed, and a prompt's
 * action was accepted. Set once to true, never reset.
 */
final class PromptFlags {
    static volatile boolean tipChecked;
    static volatile boolean tipAllowed;
    static volatile boolean actionAccepted;

    private PromptFlags() {
    }
}
