package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * The ad SDK's manager, as the host app reaches it through TTAdSdk.getAdManager().
 */
public interface TTAdManager {
    /** The SDK's version name. */
    String getSDKVersion();

    /** The host's ad loader (feed, template, interstitial and native loads) for a context. */
    TTAdNative createAdNative(Context context);
}
