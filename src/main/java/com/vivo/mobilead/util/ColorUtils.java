package com.vivo.mobilead.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Colours given as text by the templates and the server.
 */
public class ColorUtils {

    /**
     * "#RRGGBB", "#AARRGGBB" or a colour name; anything else (or null) gives 0, transparent.
     */
    public static int parseColor(String color) {
        if (color == null) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * Sets the drawable's alpha (0..255, clamped) and returns it; null stays null.
     */
    public static Drawable applyAlpha(Drawable drawable, int alpha) {
        if (drawable != null) {
            drawable.mutate().setAlpha(Math.max(0, Math.min(255, alpha)));
        }
        return drawable;
    }
}
