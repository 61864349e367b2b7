package com.qq.e.dl.trail;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * A left-to-right gradient over a view, from a gradient as StyleParser.parseArrayAsync gives it:
 * [colours, shape, stops, ...] (stops only when there is one per colour).
 */
public class GradientShaderFactory {

    public static Shader createShader(Object[] gradient, int width, int height) {
        int[] colors = (int[]) gradient[0];
        float[] stops = gradient.length > 2 && gradient[2] instanceof float[]
                && ((float[]) gradient[2]).length == colors.length ? (float[]) gradient[2] : null;
        return new LinearGradient(0, 0, width, 0, colors, stops, Shader.TileMode.CLAMP);
    }
}
