package com.bytedance.sdk.component.image;

import android.graphics.Bitmap;

/**
 * Changes a loaded bitmap before the listener gets it; null keeps the original.
 */
public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap);
}
