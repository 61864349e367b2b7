package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Conversions between dp and pixels and the screen size, from the context's display metrics.
 */
public class DensityUtil2 {

    private DensityUtil2() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Rounded to the nearest pixel: 12 dp at density 2.75 gives 33.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    /**
     * The screen density in dpi (160 for density 1).
     */
    public static int getDensityValue(Context context) {
        return metrics(context).densityDpi;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
