package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.core.component.loader.AdLoader;
import com.bytedance.sdk.openadsdk.core.mainthread.MainThreadFeedListBridge;
import com.bytedance.sdk.openadsdk.core.mainthread.MainThreadImageListBridge;
import com.bytedance.sdk.openadsdk.core.mainthread.MainThreadListBridge;
import com.bytedance.sdk.openadsdk.core.mainthread.MainThreadNativeListBridge;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

/**
 * The host's ad loader: each load goes through the SDK's loader, and the host's bridge hears the
 * result on the main thread (its listener is wrapped in the main-thread bridge of the load).
 */
public class TTAdNativeImpl implements TTAdNative {
    private final Context context;

    public TTAdNativeImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadFeedAd(AdSlotConfig slot, Bridge listener) {
        AdLoader.getInstance().loadExpressAds(context, slot, new MainThreadFeedListBridge(listener));
    }

    @Override
    public void loadNativeExpressAd(AdSlotConfig slot, Bridge listener) {
        AdLoader.getInstance().loadExpressAds(context, slot, new MainThreadListBridge(listener));
    }

    @Override
    public void loadInteractionExpressAd(AdSlotConfig slot, Bridge listener) {
        AdLoader.getInstance().loadInterstitialAds(context, slot, new MainThreadImageListBridge(listener));
    }

    @Override
    public void loadNativeAd(AdSlotConfig slot, Bridge listener) {
        AdLoader.getInstance().loadNativeAds(context, slot, new MainThreadNativeListBridge(listener));
    }
}
