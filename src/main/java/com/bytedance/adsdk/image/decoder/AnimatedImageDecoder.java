package com.bytedance.adsdk.image.decoder;

import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.nio.ByteBuffer;

/** Decodes animated image bytes into a drawable: animated on API 28+, else the first frame; null if undecodable. */
public class AnimatedImageDecoder {
    public static Drawable decodeAnimated(ByteBuffer buffer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                return ImageDecoder.decodeDrawable(ImageDecoder.createSource(buffer));
            } catch (Throwable e) {
                return null;
            }
        }
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? null : new BitmapDrawable(null, bitmap);
    }
}
