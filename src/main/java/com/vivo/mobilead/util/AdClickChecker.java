package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.nnative.NativeManager;

/** Whether a click on an ad counts. */
public class AdClickChecker {
    private AdClickChecker() {
    }

    /** The ad has somewhere to take the user: its app, a deep link, its landing page or a link. */
    public static boolean isClickable(AdItem adItem) {
        if (adItem == null) {
            return false;
        }
        return AdCheck.isAppAd(adItem) || !TextUtils.isEmpty(adItem.getDeeplinkUrl())
                || !TextUtils.isEmpty(adItem.getLandingPage())
                || adItem.getNativeInfo() != null && !TextUtils.isEmpty(adItem.getNativeInfo().getLinkUrl());
    }

    /** A click the ad can't follow, or a click by no touch on an ad that takes only real taps. */
    public static boolean shouldIgnoreClick(AdModel model, AdItem adItem) {
        return model == null || !isClickable(adItem) || model.autoClick && !AdCheck.isClickEnabled(adItem);
    }

    /**
     * A click on a part of the ad that isn't a button (area 0 or the ad's body) when the ad takes
     * clicks on its buttons only.
     */
    public static boolean shouldIgnoreView(View view, AdItem adItem) {
        return view != null && NativeManager.getInstance().getArea(view) == 0 && !AdCheck.isClickEnabled(adItem);
    }
}
