package com.vivo.ad.privacy;

import android.content.Context;

import com.vivo.ad.model.AdExtra;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.unified.base.view.listener.SlideListener;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

/**
 * Turns the shakes a detector notices over an ad's view into the ad's shake interaction: the
 * listener gets a shake click with no touch point (-999) and the shake's strength and duration.
 * While touches are locked (the user is touching the ad) shakes don't count.
 */
public class ShakeTracker implements ShakeManager.Listener {
    private final AdExtra ad;
    private final SlideListener listener;
    private boolean touchLocked;

    /** clickListener: for views whose tap is handled with the shake (none here takes it). */
    public ShakeTracker(Context context, AdExtra ad, ShakeManager shakeManager, ShakeableView view,
                        SlideListener listener, AdWidgetClickListener clickListener, boolean touchLocked) {
        this.ad = ad;
        this.listener = listener;
        this.touchLocked = touchLocked;
        if (view != null) {
            view.setShakeManager(shakeManager);
        }
    }

    public void setTouchLocked(boolean touchLocked) {
        this.touchLocked = touchLocked;
    }

    @Override
    public void onShake(double strength, double angle, long duration) {
        if (touchLocked || listener == null) {
            return;
        }
        AdModel model = AdModel.create(-999, -999, -999, -999, false, ApiUrls.ClickConfig.url)
                .setAd(ad).setSlideDistance(strength);
        model.minValue = strength;
        model.maxValue = duration;
        listener.onShake(model);
    }
}
