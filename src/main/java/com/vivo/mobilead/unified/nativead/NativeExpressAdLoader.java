package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.adbase.AbstractAdLoader;
import com.vivo.mobilead.model.AdContext;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

/**
 * Loads a native express ad (ad type 5, as the other native format): once its materials are in,
 * the ad is rendered on the main thread (its template view when one was rendered, else its image)
 * and the view goes to the listener, the success to the extend callback; a failure goes to the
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
    public void onMaterialSuccess(final AdItem adItem) {
        super.onMaterialSuccess(adItem);
        final AdContext template = waitDynamicInfo(false, styleFuture, getFetchAdTimeout(), requestStartTime);
        TaskExecutor.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                VivoNativeExpressView view = new VivoNativeExpressView(context);
                view.render(adItem, template, adParams.getSourceAppend(), listener);
                listener.onAdReady(view);
                notifyAdSuccess();
            }
        });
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
