package com.vivo.mobilead.unified;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.adbase.AbstractAdLoader;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

/**
 * What the media-facing ad classes share: loadAd checks that the SDK is initialised and the ad
 * position is set, then requests the ad (requestAd: most formats through load, the format's
 * loader on AbstractAdLoader). The loaded ad (its materials in the cache) and a failure reach the
 * format on the main thread, after loadAd has returned, and not after destroy. The price and the
 * bidding results are the loader's (-1, no level, dropped until an ad is loaded).
 */
public abstract class BaseUnifiedAd implements IBidding {
    private static final String TAG = "BaseUnifiedAd";
    /** The SDK isn't initialised or the ad parameters are incomplete (as NativeExpressAd reports it). */
    public static final int ERROR_NOT_READY = 40218;

    /** The ad types the ad list request carries (the list request treats 2, splash, and 5, native, apart). */
    protected static final int AD_TYPE_SPLASH = 2;
    protected static final int AD_TYPE_BANNER = 3;
    protected static final int AD_TYPE_INTERSTITIAL = 4;
    protected static final int AD_TYPE_NATIVE = 5;
    protected static final int AD_TYPE_FLOAT_ICON = 6;
    protected static final int AD_TYPE_REWARD_VIDEO = 9;

    protected final Context context;
    protected final AdParams adParams;
    /** The loaded ad, set on the main thread once it is ready. */
    protected AdItem adItem;
    private Loader loader;
    private volatile boolean destroyed;

    protected BaseUnifiedAd(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
    }

    public void loadAd() {
        if (!VivoAdHelper.from().isInit() || context == null || adParams == null
                || TextUtils.isEmpty(adParams.getPositionId())) {
            fail(new VivoAdError(ERROR_NOT_READY, "sdk not initialised or ad params incomplete"));
            return;
        }
        requestAd();
    }

    /** Sends the ad request of this format. */
    protected abstract void requestAd();

    /** Requests an ad of the type through the format's loader (one per ad object, so a repeat load counts as one). */
    protected void load(int adType) {
        if (loader == null) {
            loader = new Loader(adType);
        }
        loader.loadAd();
    }

    /** The loaded ad, on the main thread: kept for showing it; each format tells its listener. */
    protected void onAdLoaded(AdItem item) {
        adItem = item;
    }

    /** Tells the format's listener; called on the main thread. */
    protected abstract void notifyFailed(VivoAdError error);

    protected void fail(final VivoAdError error) {
        VADLog.e(TAG, "load failed: " + error);
        TaskExecutor.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (!destroyed) {
                    notifyFailed(error);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        if (loader != null) {
            loader.destroy();
        }
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public int getPrice() {
        return loader == null ? -1 : loader.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return loader == null ? null : loader.getPriceLevel();
    }

    @Override
    public void sendWinNotification(int price) {
        if (loader != null) {
            loader.sendWinNotification(price);
        }
    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, int adnId, String lossAdnId) {
        if (loader != null) {
            loader.sendLossNotification(winnerPrice, lossReason, adnId, lossAdnId);
        }
    }

    /**
     * The format's loader: the request (ad type, position id) through the fetch and parse path, the
     * first ad's materials into the cache, then the ad to the format, or the failure.
     */
    private class Loader extends AbstractAdLoader {
        private final int adType;

        Loader(int adType) {
            super(BaseUnifiedAd.this.context, BaseUnifiedAd.this.adParams);
            this.adType = adType;
        }

        @Override
        public void onFailed(AdError adError) {
            super.onFailed(adError);
            fail(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        }

        @Override
        public void onMaterialSuccess(final AdItem item) {
            super.onMaterialSuccess(item);
            notifyAdSuccess();
            TaskExecutor.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (!destroyed) {
                        onAdLoaded(item);
                    }
                }
            });
        }

        /** The win notice's price was above the ad's own: the base has logged it, the ad stays. */
        @Override
        protected void callbackBidPriceError() {
            VADLog.w(TAG, "win price above the ad's price, position " + adParams.getPositionId());
        }

        @Override
        protected int getAdType() {
            return adType;
        }

        @Override
        protected String getReportAdType() {
            return String.valueOf(adType);
        }
    }
}
