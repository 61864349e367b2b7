package com.qq.ads.comm.plugin.util;

import android.view.View;

/** View settings the ad views share. */
public class ViewHelper {

    private ViewHelper() {
    }

    /** The view's layer type (View.LAYER_TYPE_*), without a paint. */
    public static void setLayerMode(View view, int layerType) {
        view.setLayerType(layerType, null);
    }
}
