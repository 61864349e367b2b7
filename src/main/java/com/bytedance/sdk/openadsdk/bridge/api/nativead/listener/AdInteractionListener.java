package com.bytedance.sdk.openadsdk.bridge.api.nativead.listener;

import android.view.View;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.adapter.api.nativead.callback.NativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.ads.nativead.base.NativeAd;

/**
 * The host's interaction listener reached through its bridge: each callback goes out with the
 * view and the ad as values 0 and 1. Without a bridge the callbacks go nowhere.
 */
public class AdInteractionListener implements NativeAdInteractionListener {
    public static final int ON_CLICKED = 121101;
    public static final int ON_CREATIVE_CLICKED = 121102;
    public static final int ON_SHOW = 121103;

    private final Bridge bridge;

    public AdInteractionListener(Bridge bridge) {
        this.bridge = bridge;
    }

    private void send(int id, View view, NativeAd ad) {
        if (bridge != null) {
            bridge.call(id, f.u(2).u(0, view).u(1, ad).f(), Void.class);
        }
    }

    @Override
    public void onAdClicked(View view, NativeAd ad) {
        send(ON_CLICKED, view, ad);
    }

    @Override
    public void onAdCreativeClick(View view, NativeAd ad) {
        send(ON_CREATIVE_CLICKED, view, ad);
    }

    @Override
    public void onAdShow(NativeAd ad) {
        send(ON_SHOW, null, ad);
    }
}
