package com.ae.sdk.ks.wrapper.fullscreen;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

/**
 * Stands between the Kuaishou loader and the caller's listener for one reported placement: every
 * callback is handed on, and a null listener takes none. The five proxies of KsLoadManagerWrapper
 * stay apart because each implements another KsLoadManager listener interface.
 */
public class FullScreenVideoListenerProxy implements KsLoadManager.FullScreenVideoAdListener {
    private final KsLoadManager.FullScreenVideoAdListener listener;
    public final String posId;

    public FullScreenVideoListenerProxy(KsLoadManager.FullScreenVideoAdListener listener, String posId) {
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
    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads) {
        if (listener != null) {
            listener.onFullScreenVideoResult(ads);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads) {
        if (listener != null) {
            listener.onFullScreenVideoAdLoad(ads);
        }
    }
}
