package com.bytedance.sdk.openadsdk.model.api.ad;

/** A full-screen video ad as a full-screen load hands it to the host. */
public interface TemplateAd {
}
