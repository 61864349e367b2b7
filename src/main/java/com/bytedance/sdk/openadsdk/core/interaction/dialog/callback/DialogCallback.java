package com.bytedance.sdk.openadsdk.core.interaction.dialog.callback;

/** Hears the user's answer to a download prompt. */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
