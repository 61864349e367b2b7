package com.bytedance.sdk.openadsdk.model.api.ad;

/** A reward video ad as a reward load hands it to the host. */
public interface VideoAd {
}
