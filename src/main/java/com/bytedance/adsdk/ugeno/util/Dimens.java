package com.bytedance.adsdk.ugeno.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/**
 * Template units and small view helpers: template sizes are dp, turned into pixels here.
 */
public class Dimens {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5F;
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /** A dp number as text to pixels; text that is no number gives 0. */
    public static float toPx(Context context, String value) {
        return dpToPx(context, NumberParser.parseFloat(value, 0.0F));
    }

    /** Like toPx, for layout parameters (whole pixels). */
    public static int parseDimension(Context context, String value) {
        return (int) toPx(context, value);
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** The drawable of a resource id, null for 0 or a missing one. */
    public static Drawable loadDrawable(Context context, int id) {
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A blurred copy of bitmap: scaled down by the radius and back up (a box blur); null for a
     * null bitmap or a radius below 1.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1) {
            return null;
        }
        int width = Math.max(1, bitmap.getWidth() / (radius + 1));
        int height = Math.max(1, bitmap.getHeight() / (radius + 1));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
