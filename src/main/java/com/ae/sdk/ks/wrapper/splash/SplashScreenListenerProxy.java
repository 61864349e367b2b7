package com.ae.sdk.ks.wrapper.splash;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * Stands between the Kuaishou loader and the caller's listener for one reported placement: every
 * callback is handed on, and a null listener takes none. The five proxies of KsLoadManagerWrapper
 * stay apart because each implements another KsLoadManager listener interface.
 */
public class SplashScreenListenerProxy implements KsLoadManager.SplashScreenAdListener {
    private final KsLoadManager.SplashScreenAdListener listener;
    public final String posId;

    public SplashScreenListenerProxy(KsLoadManager.SplashScreenAdListener listener, String posId) {
        this.listener = listener;
        this.posId = posId;
    }

    @Override
    public void onError(int code, String msg) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    @Override
    public void onRequestResult(int adNumber) {
        if (listener != null) {
            listener.onRequestResult(adNumber);
        }
    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
        if (listener != null) {
            listener.onSplashScreenAdLoad(ad);
        }
    }
}
