package com.vivo.mobilead.unified.splash.pro;

import android.content.Context;

import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A splash ad: loadAd requests it for the position in the params.
 */
public class ProVivoSplashAdPlugin extends BaseUnifiedAd {
    private final ProVivoSplashAdListener listener;

    public ProVivoSplashAdPlugin(Context context, ProVivoSplashAdListener listener, AdParams params) {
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
