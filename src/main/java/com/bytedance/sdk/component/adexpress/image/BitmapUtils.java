package com.bytedance.sdk.component.adexpress.image;

import android.content.Context;
import android.graphics.Bitmap;

/** Picture effects for templates: a box blur of a bitmap. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * A blurred copy of the bitmap (each pixel the mean of its radius neighbourhood, done in two
     * passes); null for a missing bitmap or a radius below 1.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null || radius < 1) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] pass = new int[pixels.length];
        boxBlur(pixels, pass, width, height, radius, true);
        boxBlur(pass, pixels, width, height, radius, false);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int pixel = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                out[horizontal ? line * width + i : i * width + line] = pixel;
            }
        }
    }
}
