package com.bytedance.sdk.openadsdk.api.nativead.model;

import com.bytedance.sdk.openadsdk.dislike.api.nativead.callback.DislikeInteractionCallback;

/** The dislike dialog of an ad as the host drives it. */
public interface DislikeController {
    /** Where the dislike was opened from, sent with the dislike event. */
    void setDislikeSource(String source);

    void showDislikeDialog();

    void resetDislikeStatus();

    void setDislikeInteractionCallback(DislikeInteractionCallback callback);

    boolean isShow();
}
