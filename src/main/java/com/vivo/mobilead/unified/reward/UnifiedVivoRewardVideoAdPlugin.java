package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * A reward video ad: loadAd requests it; once loaded, showAd opens its page (RewardVideoActivity
 * with the SDK's RewardVideoView), which tells the listener what it does and the media listener of
 * the video. Nothing is opened before an ad is loaded.
 */
public class UnifiedVivoRewardVideoAdPlugin extends BaseUnifiedAd {
    final UnifiedVivoRewardVideoAdListener listener;
    MediaListener mediaListener;

    public UnifiedVivoRewardVideoAdPlugin(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(context, params);
        this.listener = listener;
    }

    @Override
    protected void requestAd() {
        load(AD_TYPE_REWARD_VIDEO);
    }

    @Override
    protected void onAdLoaded(AdItem item) {
        super.onAdLoaded(item);
        if (listener != null) {
            listener.onAdReady();
        }
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void showAd(Activity activity) {
        if (adItem != null && activity != null && !isDestroyed()) {
            RewardVideoActivity.open(activity, this);
        }
    }

    AdItem getAdItem() {
        return adItem;
    }

    AdParams getAdParams() {
        return adParams;
    }

    @Override
    protected void notifyFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
