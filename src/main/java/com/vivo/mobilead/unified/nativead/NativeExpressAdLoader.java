package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.adbase.AbstractAdLoader;
import com.vivo.mobilead.unified.base.AdParams;

/**
 * Loads a native express ad (ad type 5, as the other native format): once its materials are in,
 * the ad's view goes to the listener and the success to the extend callback; a failure goes to the
 * extend callback.
 */
public class NativeExpressAdLoader extends AbstractAdLoader {
    private final UnifiedVivoNativeExpressAdListener listener;

    public NativeExpressAdLoader(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        super(context, adParams);
        this.listener = listener;
    }

    @Override
    public void onFailed(AdError adError) {
        super.onFailed(adError);
        notifyAdFailed(adError);
    }

    @Override
    public void onMaterialSuccess(AdItem adItem) {
        super.onMaterialSuccess(adItem);
        listener.onAdReady(new VivoNativeExpressView(context));
        notifyAdSuccess();
    }

    @Override
    protected void callbackBidPriceError() {
    }

    @Override
    protected int getAdType() {
        return 5;
    }

    @Override
    protected String getReportAdType() {
        return String.valueOf(getAdType());
    }
}
