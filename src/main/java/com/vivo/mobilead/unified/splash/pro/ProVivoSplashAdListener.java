package com.vivo.mobilead.unified.splash.pro;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's listener for a splash ad: the loaded splash view for the media to put on screen, its
 * show and clicks, and its end, skipped by the user or run out; or the reason no ad came.
 */
public interface ProVivoSplashAdListener {
    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdSkip();

    void onAdTimeOver();
}
