package com.vivo.mobilead.unified.icon;

import android.app.Activity;

import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A floating icon ad: loadAd requests it, showAd places it over an activity once it is loaded.
 */
public class UnifiedVivoFloatIconAdPlugin extends BaseUnifiedAd {
    private final UnifiedVivoFloatIconAdListener listener;

    public UnifiedVivoFloatIconAdPlugin(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    /** No ad is loaded until a request succeeds, so there is nothing to show before that. */
    public void showAd(Activity activity) {
    }

    public void showAd(Activity activity, int x, int y) {
    }

    @Override
    protected void notifyFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
