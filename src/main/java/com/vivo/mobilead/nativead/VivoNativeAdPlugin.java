package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A native ad of the older API: loadAd requests its material for the media to lay out.
 */
public class VivoNativeAdPlugin extends BaseUnifiedAd {
    private final NativeAdListener listener;

    public VivoNativeAdPlugin(Activity activity, NativeAdParams params, NativeAdListener listener) {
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
