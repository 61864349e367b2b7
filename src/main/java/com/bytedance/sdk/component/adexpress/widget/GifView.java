package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bytedance.adsdk.image.decoder.AnimatedImageDecoder;

import java.nio.ByteBuffer;

/** An ImageView that plays animated image bytes (GIF, animated WebP). */
public class GifView extends ImageView {
    public GifView(Context context) {
        super(context);
    }

    /** once: play the animation a single time instead of looping. */
    public void playGif(byte[] data, boolean once) {
        if (data == null) return;
        Drawable drawable = AnimatedImageDecoder.decodeAnimated(ByteBuffer.wrap(data));
        if (drawable instanceof AnimatedImageDrawable) {
            if (once) {
                ((AnimatedImageDrawable) drawable).setRepeatCount(0);
            }
            ((AnimatedImageDrawable) drawable).start();
        }
        setImageDrawable(drawable);
    }
}
