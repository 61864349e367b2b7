package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

/**
 * Blurred backgrounds made from ad images. The blur runs on a worker thread and the result comes
 * back on the main thread.
 */
public class BlurUtils {

    public interface BlurCallback {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }

    /**
     * A copy of the bitmap at width x height (at least 1 x 1); null for a null or recycled bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * Scales the bitmap by scale (values at or below 0 keep its size), then box-blurs it with the
     * radius (1..25 px).
     */
    public static void blur(final Bitmap bitmap, final float scale, final int radius, final BlurCallback callback) {
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Bitmap result = null;
                try {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        Bitmap source = scale > 0 && scale != 1f
                                ? scaleBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale))
                                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        result = boxBlur(source, Math.max(1, Math.min(25, radius)));
                    }
                } catch (Throwable t) {
                    VADLog.print(t);
                }
                final Bitmap blurred = result;
                TaskExecutor.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (callback == null) {
                            return;
                        }
                        if (blurred != null) {
                            callback.onSuccess(blurred);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        });
    }

    private static Bitmap boxBlur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, radius, 1, w);
        blurPass(temp, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * One direction of the box blur: lines of length len, count lines, step between neighbours
     * and between lines.
     */
    private static void blurPass(int[] in, int[] out, int len, int count, int radius, int step, int lineStep) {
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
