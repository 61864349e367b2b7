package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.vivo.ad.model.AdItem;

/**
 * View helpers of the SDK's code-built layouts: ids for views, the window background of its
 * dialogs (transparent, so only the dialog's own shape shows), and a loaded ad's display mode.
 */
public class AdDataPreparer {

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static Drawable createWindowBackground(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * Readies a loaded ad for display: its display mode, from its download info (AdItem keeps
     * mode 1 until this runs).
     */
    public static void prepare(AdItem item) {
        if (item != null) {
            item.updateDisplayMode();
        }
    }
}
