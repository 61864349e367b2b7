package com.vivo.mobilead.unified.vnative;

import android.content.Context;

import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A self-rendered native ad: loadAd requests its material for the media to lay out.
 */
public class ProVivoNativeAdPlugin extends BaseUnifiedAd {
    private final ProVivoNativeAdListener listener;

    public ProVivoNativeAdPlugin(Context context, AdParams params, ProVivoNativeAdListener listener) {
        super(context, params);
        this.listener = listener;
    }

    @Override
    protected void notifyFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
