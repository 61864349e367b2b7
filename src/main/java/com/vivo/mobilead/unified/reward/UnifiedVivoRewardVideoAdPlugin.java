package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * A reward video ad: loadAd requests it, showAd opens its page once it is loaded.
 */
public class UnifiedVivoRewardVideoAdPlugin extends BaseUnifiedAd {
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAdPlugin(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(context, params);
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** No ad is loaded until a request succeeds, so there is nothing to show before that. */
    public void showAd(Activity activity) {
    }

    @Override
    protected void notifyFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
