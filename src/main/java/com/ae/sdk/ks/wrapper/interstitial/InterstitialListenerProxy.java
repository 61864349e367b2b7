package com.ae.sdk.ks.wrapper.interstitial;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

/**
 * Stands between the Kuaishou loader and the caller's listener for one reported placement: every
 * callback is handed on, and a null listener takes none. The five proxies of KsLoadManagerWrapper
 * stay apart because each implements another KsLoadManager listener interface.
 */
public class InterstitialListenerProxy implements KsLoadManager.InterstitialAdListener {
    private final KsLoadManager.InterstitialAdListener listener;
    public final String posId;

    public InterstitialListenerProxy(KsLoadManager.InterstitialAdListener listener, String posId) {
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
    public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
        if (listener != null) {
            listener.onInterstitialAdLoad(ads);
        }
    }
}
