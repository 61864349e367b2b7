package com.bytedance.sdk.openadsdk.core.dislike;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.dislike.ui.DislikeDialog;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/** Ties the SDK's dislike dialog to its ad, so a chosen reason is reported for that ad. */
public final class DislikeHelper {
    private DislikeHelper() {
    }

    public static void bindDialog(Context context, DislikeDialog dialog, AdInfo adInfo) {
        dialog.setAdInfo(adInfo);
    }
}
