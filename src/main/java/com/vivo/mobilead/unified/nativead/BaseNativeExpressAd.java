package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdResponse;

/**
 * A native express ad over a loader: the loader's answer comes back through onResponse and reaches
 * the media's listener, the ready view on success, the code and message on failure.
 */
public abstract class BaseNativeExpressAd {
    protected final Context context;
    protected final AdParams params;
    protected UnifiedVivoNativeExpressAdListener listener;
    protected VivoNativeExpressView expressView;

    public BaseNativeExpressAd(Context context, AdParams params) {
        this.context = context;
        this.params = params;
    }

    public void setListener(UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public abstract void setReqId(String reqId);

    public abstract void loadAd();

    public abstract void doGalbeTecLoad(AdItem adItem, long costTimeout);

    public abstract void setAdReadyTime(long readyTime);

    protected void onResponse(AdResponse response) {
        if (listener == null) {
            return;
        }
        if (response.isSuccess()) {
            listener.onAdReady(expressView);
        } else {
            listener.onAdFailed(new VivoAdError(response.getCode(), response.getMessage()));
        }
    }
}
