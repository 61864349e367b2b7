package com.bytedance.sdk.openadsdk.adapter.api.nativead.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.ads.nativead.base.NativeAd;

/** Hears the host's registered ad views being clicked and the ad being shown. */
public interface NativeAdInteractionListener {
    void onAdClicked(View view, NativeAd ad);

    /** A creative view (the call-to-action) was clicked. */
    void onAdCreativeClick(View view, NativeAd ad);

    void onAdShow(NativeAd ad);
}
