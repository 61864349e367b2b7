package com.zk.adengine.lk_interfaces;

import android.graphics.Bitmap;

/**
 * An image the host loaded or created for the engine. The bitmap is null when the file could not
 * be decoded; the size is then 0 x 0.
 */
public interface AdImage {
    Bitmap getBitmap();

    int getWidth();

    int getHeight();
}
