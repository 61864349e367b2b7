package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * The ad SDK's manager, as the host app reaches it through TTAdSdk.getAdManager().
 */
public interface TTAdManager {
    /** The SDK's version name. */
    String getSDKVersion();

    /** The host's ad loader (feed, template, interstitial, native, splash, reward and full-screen loads) for a context. */
    TTAdNative createAdNative(Context context);

    /** Registers the host's plugin bridge of a kind (2: live room, 4: live page, ...); null removes it. */
    void registerBridge(int type, Bridge bridge);
}
