package com.vivo.mobilead.unified;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

/**
 * What the media-facing ad classes share: loadAd checks that the SDK is initialised and the ad
 * position is set, then requests the ad; a failure reaches the format's listener on the main
 * thread, after loadAd has returned. Until an ad is loaded there is no price (-1, no level) and
 * bidding results are dropped.
 */
public abstract class BaseUnifiedAd implements IBidding {
    private static final String TAG = "BaseUnifiedAd";
    /** The SDK isn't initialised or the ad parameters are incomplete (as NativeExpressAd reports it). */
    public static final int ERROR_NOT_READY = 40218;
    /** The ad request got no answer. */
    public static final int ERROR_REQUEST_FAILED = 40219;

    protected final Context context;
    protected final AdParams adParams;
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

    /**
     * Sends the ad list request of this format. The request path (adbase/AbstractAdLoader ->
     * network/AdListTask) is not in the build yet, so the request ends as a failed one.
     */
    protected void requestAd() {
        fail(new VivoAdError(ERROR_REQUEST_FAILED, "ad request failed"));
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
    }

    @Override
    public int getPrice() {
        return -1;
    }

    @Override
    public String getPriceLevel() {
        return null;
    }

    @Override
    public void sendWinNotification(int price) {
    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, int adnId, String lossAdnId) {
    }
}
