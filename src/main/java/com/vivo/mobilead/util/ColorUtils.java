package com.vivo.mobilead.util;

import android.graphics.Color;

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
     * The colour with its alpha (0..255, clamped) replaced.
     */
    public static int applyAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }
}
