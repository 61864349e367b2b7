package com.vivo.mobilead.util.style;

import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.util.AdCheck;

/**
 * The style a click on an ad's view is reported with: the view's click area as its style code,
 * its class as its style info; and whether the ad's style takes the click.
 */
public class AdStyleChecker {
    private AdStyleChecker() {
    }

    public static int getStyleCode(View view) {
        return view == null ? 0 : NativeManager.getInstance().getArea(view);
    }

    public static String getStyleInfo(View view) {
        return view == null ? null : view.getClass().getSimpleName();
    }

    /**
     * A click on one of the ad's buttons (a click area) always counts; a click elsewhere only
     * when the ad takes clicks on its whole view.
     */
    public static boolean canHandleClick(AdItem adItem, AdModel model) {
        if (adItem == null || model == null) {
            return false;
        }
        return model.area != 0 || AdCheck.isClickEnabled(adItem);
    }
}
