package com.vivo.mobilead.util;

public class MathUtils {
    private static final float EPSILON = 1e-6f;

    public static boolean floatEquals(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
