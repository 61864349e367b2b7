package com.vivo.mobilead.unified.vnative;

import android.content.Context;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.Collections;

/**
 * A self-rendered native ad: loadAd requests its material; the listener gets the ad to lay out as a
 * NativeResponse.
 */
public class ProVivoNativeAdPlugin extends BaseUnifiedAd {
    private final ProVivoNativeAdListener listener;

    public ProVivoNativeAdPlugin(Context context, AdParams params, ProVivoNativeAdListener listener) {
        super(context, params);
        this.listener = listener;
    }

    @Override
    protected void requestAd() {
        load(AD_TYPE_NATIVE);
    }

    @Override
    protected void onAdLoaded(AdItem item) {
        super.onAdLoaded(item);
        if (listener != null) {
            listener.onAdReady(Collections.singletonList(new NativeResponse(item, adParams.getSourceAppend(), listener)));
        }
    }

    @Override
    protected void notifyFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
