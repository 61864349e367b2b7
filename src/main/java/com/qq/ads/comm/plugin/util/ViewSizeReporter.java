package com.qq.ads.comm.plugin.util;

import android.view.View;

/** The size (dp) an ad's layout is given by its host. No stat event id is known: logged. */
public class ViewSizeReporter {

    private ViewSizeReporter() {
    }

    public static void reportViewSize(View view) {
        if (view == null) {
            return;
        }
        Logger2.logFormat("ViewSizeReporter", "view size %dx%d dp",
                DensityUtil2.pxToDp(view.getContext(), view.getWidth()), DensityUtil2.pxToDp(view.getContext(), view.getHeight()));
    }
}
