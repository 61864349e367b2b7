package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.nativeexpress.NativeExpressAd;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

/**
 * A native express ad: loadAd requests it through NativeExpressAd; the listener gets the rendered
 * view, or the failure, on the main thread.
 */
public class UnifiedVivoNativeExpressAdPlugin extends BaseUnifiedAd {
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAdPlugin(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void requestAd() {
        NativeExpressAd ad = new NativeExpressAd(context, adParams);
        ad.setListener(new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(final VivoNativeExpressView adView) {
                TaskExecutor.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (listener != null) {
                            listener.onAdReady(adView);
                        }
                    }
                });
            }

            @Override
            public void onAdShow(VivoNativeExpressView adView) {
                if (listener != null) {
                    listener.onAdShow(adView);
                }
            }

            @Override
            public void onAdClose(VivoNativeExpressView adView) {
                if (listener != null) {
                    listener.onAdClose(adView);
                }
            }

            @Override
            public void onAdClick(VivoNativeExpressView adView) {
                if (listener != null) {
                    listener.onAdClick(adView);
                }
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                fail(error);
            }
        });
        ad.loadAd();
    }

    @Override
    protected void notifyFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
