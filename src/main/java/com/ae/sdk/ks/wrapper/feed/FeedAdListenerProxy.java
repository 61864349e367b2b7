package com.ae.sdk.ks.wrapper.feed;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

/**
 * Stands between the Kuaishou loader and the caller's listener for one reported placement: every
 * callback is handed on, and a null listener takes none. The five proxies of KsLoadManagerWrapper
 * stay apart because each implements another KsLoadManager listener interface.
 */
public class FeedAdListenerProxy implements KsLoadManager.FeedAdListener {
    private final KsLoadManager.FeedAdListener listener;
    public final String posId;

    public FeedAdListenerProxy(KsLoadManager.FeedAdListener listener, String posId) {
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
    public void onFeedAdLoad(List<KsFeedAd> ads) {
        if (listener != null) {
            listener.onFeedAdLoad(ads);
        }
    }
}
