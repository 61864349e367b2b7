package com.vivo.mobilead.unified.base.view.popup;

import android.content.Context;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.AdCheck;
import com.vivo.mobilead.util.DensityUtils;

/** Slides across ad views that a tap would open. */
public class SlideUtil {
    /** Vertical travel (dp) from which a touch counts as a slide, not a tap. */
    private static final float SLIDE_DP = 20f;

    private SlideUtil() {
    }

    /**
     * Whether the release at upY, after a press at downY, ends a slide across the view that must
     * not open the ad: a slide of at least 20 dp, on an ad that takes clicks on its buttons only
     * (an ad taking page clicks opens on a slide too).
     */
    public static boolean handleSlide(Context context, AdItem adItem, float upY, float downY) {
        if (context == null || adItem == null) {
            return false;
        }
        return Math.abs(upY - downY) >= DensityUtils.dip2px(context, SLIDE_DP) && !AdCheck.isClickEnabled(adItem);
    }
}
