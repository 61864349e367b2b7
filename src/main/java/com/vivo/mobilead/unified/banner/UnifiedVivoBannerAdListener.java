package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.AdViewBinder;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's listener for a banner ad: the loaded banner view for the media's container, then its
 * show, clicks and close.
 */
public interface UnifiedVivoBannerAdListener extends AdViewBinder.Events {
    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
