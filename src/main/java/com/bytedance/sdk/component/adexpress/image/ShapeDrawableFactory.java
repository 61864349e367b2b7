package com.bytedance.sdk.component.adexpress.image;

import android.graphics.drawable.GradientDrawable;

/** Builds shape backgrounds for code-built ad views. */
public class ShapeDrawableFactory {
    /**
     * shape: a GradientDrawable shape (0 rectangle). radii: one corner radius for all corners, or
     * eight values (x, y per corner). gradientColors: fill with this gradient instead of color when
     * given. A stroke is drawn when strokeWidth is above 0.
     */
    public static GradientDrawable create(int shape, int color, int[] radii, int[] gradientColors, int strokeWidth,
                                          int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (gradientColors != null && gradientColors.length > 1) {
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(color);
        }
        if (radii != null && radii.length == 1) {
            drawable.setCornerRadius(radii[0]);
        } else if (radii != null && radii.length == 8) {
            float[] corners = new float[8];
            for (int i = 0; i < 8; i++) {
                corners[i] = radii[i];
            }
            drawable.setCornerRadii(corners);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
