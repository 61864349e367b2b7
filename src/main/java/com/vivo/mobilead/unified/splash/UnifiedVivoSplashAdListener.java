package com.vivo.mobilead.unified.splash;

import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;

/**
 * The media's listener for a splash ad with bidding (UnifiedVivoSplashAdPlugin).
 */
public interface UnifiedVivoSplashAdListener extends ProVivoSplashAdListener {
}
