package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdPlugin;

/**
 * A splash ad shown in the given activity, with its price for bidding.
 */
public class UnifiedVivoSplashAdPlugin extends ProVivoSplashAdPlugin {
    public UnifiedVivoSplashAdPlugin(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        super(activity, listener, params);
    }
}
