package com.bytedance.sdk.openadsdk.core.volume;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import java.util.List;

/**
 * Told the outcome of an ad request: whether it succeeded, the ads, and whether they are playable.
 */
public interface AdCallback {
    void onResult(boolean success, List<AdInfo> list, boolean playable);
}
