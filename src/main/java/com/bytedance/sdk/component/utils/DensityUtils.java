package com.bytedance.sdk.component.utils;

import android.content.Context;

/** Converts dp to pixels with the display density of the given context. */
public final class DensityUtils {
    private DensityUtils() {
    }

    /** Rounded to the nearest pixel, e.g. 10 dp at density 2.75 is 28 px. */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }
}
