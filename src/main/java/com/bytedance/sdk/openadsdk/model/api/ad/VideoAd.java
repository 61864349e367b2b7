package com.bytedance.sdk.openadsdk.model.api.ad;

import android.app.Activity;

/** A reward video ad as a reward load hands it to the host. */
public interface VideoAd {
    /** Opens its reward video page over the host's activity. */
    void show(Activity activity);
}
