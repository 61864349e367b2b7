package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.AdViewBinder;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's listener for an interstitial ad: ready once loaded (showAd or showVideoAd may then
 * show it), then its show, clicks and close.
 */
public interface UnifiedVivoInterstitialAdListener extends AdViewBinder.Events {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
