package com.vivo.mobilead.util;

import android.content.Context;

/**
 * Conversions between dp and px, rounded to the nearest pixel, and the screen's orientation.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** Templates are laid out for a 360 x 640 dp screen: the factors from that screen to this one. */
    private static final float DESIGN_WIDTH_DP = 360f;
    private static final float DESIGN_HEIGHT_DP = 640f;

    /** The factor for sizes (the shorter side's). */
    public static float getModules(Context context) {
        return Math.min(getFloatViewXModules(context), getFloatViewYModules(context));
    }

    public static float getFloatViewXModules(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / (DESIGN_WIDTH_DP * metrics.density);
    }

    public static float getFloatViewYModules(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels) / (DESIGN_HEIGHT_DP * metrics.density);
    }
}
