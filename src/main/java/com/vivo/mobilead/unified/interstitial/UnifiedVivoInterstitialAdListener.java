package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's listener for an interstitial ad.
 */
public interface UnifiedVivoInterstitialAdListener {
    void onAdFailed(VivoAdError error);
}
