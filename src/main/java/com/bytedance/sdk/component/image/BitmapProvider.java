package com.bytedance.sdk.component.image;

import android.graphics.Bitmap;

/**
 * Decoded bitmaps kept in memory, keyed by the request URL.
 */
public interface BitmapProvider extends ImageTrimmable {
    Bitmap get(String key);

    Bitmap put(String key, Bitmap bitmap);
}
