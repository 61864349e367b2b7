package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A banner ad: loadAd requests it for the position in the params.
 */
public class UnifiedVivoBannerAdPlugin extends BaseUnifiedAd {
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAdPlugin(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void notifyFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
