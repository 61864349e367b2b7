package com.ae.sdk.ks.wrapper.reward;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

/**
 * Stands between the Kuaishou loader and the caller's listener for one reported placement: every
 * callback is handed on, and a null listener takes none. The five proxies of KsLoadManagerWrapper
 * stay apart because each implements another KsLoadManager listener interface.
 */
public class RewardVideoListenerProxy implements KsLoadManager.RewardVideoAdListener {
    private final KsLoadManager.RewardVideoAdListener listener;
    public final String posId;

    public RewardVideoListenerProxy(KsLoadManager.RewardVideoAdListener listener, String posId) {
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
    public void onRewardVideoResult(List<KsRewardVideoAd> ads) {
        if (listener != null) {
            listener.onRewardVideoResult(ads);
        }
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
        if (listener != null) {
            listener.onRewardVideoAdLoad(ads);
        }
    }
}
