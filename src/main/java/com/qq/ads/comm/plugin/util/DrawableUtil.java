package com.qq.ads.comm.plugin.util;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Drawables built in code (the SDK ships no drawable resources).
 */
public class DrawableUtil {

    private DrawableUtil() {
    }

    /**
     * A filled rectangle with the given corner radii (px: top left, top right, bottom right, bottom left), color and
     * alpha (0 to 255).
     */
    public static ShapeDrawable createRoundRectDrawable(float topLeft, float topRight, float bottomRight,
                                                        float bottomLeft, int color, int alpha) {
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        drawable.getPaint().setAlpha(alpha);
        return drawable;
    }
}
