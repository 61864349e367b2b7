package com.vivo.mobilead.unified.splash.pro;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's listener for a splash ad.
 */
public interface ProVivoSplashAdListener {
    void onAdFailed(VivoAdError error);
}
