package com.bytedance.sdk.openadsdk.model.api.ad;

import android.app.Activity;

/** A full-screen video ad as a full-screen load hands it to the host. */
public interface TemplateAd {
    /** Opens its full-screen video page over the host's activity. */
    void show(Activity activity);
}
