package com.bytedance.sdk.component.image.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Decodes image bytes for a view of width x height: the image is sampled down by powers of two
 * while it stays as large as the view shows it, then scaled down (aspect kept) to what the view
 * needs of maxWidth x maxHeight. How large the view shows it follows the scale type: a fitting one
 * (FIT_CENTER, FIT_START, FIT_END, CENTER_INSIDE) needs only the side that limits the fit, a
 * cropping or stretching one (CENTER_CROP, FIT_XY, or none given) needs both sides, and CENTER or
 * MATRIX (shown unscaled) keeps the image as it is. A width, height or bound of 0 sets nothing.
 */
public class BitmapDecoder {
    private final int width;
    private final int height;
    private final ImageView.ScaleType scaleType;
    private final Bitmap.Config config;
    private final int maxWidth;
    private final int maxHeight;

    public BitmapDecoder(int width, int height, Bitmap.Config config) {
        this(width, height, null, config, 0, 0);
    }

    public BitmapDecoder(int width, int height, ImageView.ScaleType scaleType, Bitmap.Config config,
                         int maxWidth, int maxHeight) {
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
        this.config = config;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (config != null) {
            options.inPreferredConfig = config;
        }
        if (width > 0 || height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            float scale = viewScale(options.outWidth, options.outHeight, width, height);
            int sample = 1;
            while (scale * sample * 2 <= 1f) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }
        float cap = viewScale(bitmap.getWidth(), bitmap.getHeight(), maxWidth, maxHeight);
        if (cap < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * cap)),
                    Math.max(1, Math.round(bitmap.getHeight() * cap)), true);
        }
        return bitmap;
    }

    /**
     * The scale at which the view shows a w x h image in a boxW x boxH box; 1 where the scale type
     * shows it unscaled or nothing is bounded.
     */
    private float viewScale(int w, int h, int boxW, int boxH) {
        if (scaleType == ImageView.ScaleType.CENTER || scaleType == ImageView.ScaleType.MATRIX
                || w <= 0 || h <= 0 || (boxW <= 0 && boxH <= 0)) {
            return 1f;
        }
        if (boxW <= 0) {
            return (float) boxH / h;
        }
        if (boxH <= 0) {
            return (float) boxW / w;
        }
        float scaleX = (float) boxW / w;
        float scaleY = (float) boxH / h;
        boolean fits = scaleType == ImageView.ScaleType.FIT_CENTER || scaleType == ImageView.ScaleType.FIT_START
                || scaleType == ImageView.ScaleType.FIT_END || scaleType == ImageView.ScaleType.CENTER_INSIDE;
        return fits ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
    }
}
