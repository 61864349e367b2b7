package com.bytedance.sdk.openadsdk.dislike.api.nativead.callback;

/** Hears the dislike dialog: shown, a reason chosen (its position and text), or cancelled. */
public interface DislikeInteractionCallback {
    void onShow();

    void onSelected(int position, String reason);

    void onCancel();
}
