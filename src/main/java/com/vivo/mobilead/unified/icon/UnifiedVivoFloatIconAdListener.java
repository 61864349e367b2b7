package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.AdViewBinder;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's listener for a floating icon ad: ready once loaded (showAd may then place it), then
 * its show, clicks and close.
 */
public interface UnifiedVivoFloatIconAdListener extends AdViewBinder.Events {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
