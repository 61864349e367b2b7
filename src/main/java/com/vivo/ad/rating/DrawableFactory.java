package com.vivo.ad.rating;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Backgrounds of the SDK's code-built views: rounded rectangles, radius and stroke width in dp,
 * colours as "#..." text.
 */
public class DrawableFactory {

    public static GradientDrawable createRoundRect(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtils.dip2px(context, radiusDp));
        drawable.setColor(ColorUtils.parseColor(color));
        return drawable;
    }

    /** The same with a border of strokeColor, strokeDp wide. */
    public static GradientDrawable createRoundRect(Context context, float radiusDp, String color, String strokeColor,
                                                   float strokeDp) {
        GradientDrawable drawable = createRoundRect(context, radiusDp, color);
        drawable.setStroke(DensityUtils.dip2px(context, strokeDp), ColorUtils.parseColor(strokeColor));
        return drawable;
    }

    /** The kinds of code-built ad cards, as reports name them. */
    public enum Style {
        APP_CARD, END_CARD, DIALOG
    }
}
