package com.tencent.libavif;

import android.graphics.Bitmap;

/**
 * Stand-in for a decoded frame of the AVIF image decoder library (not part of the project); never
 * produced, since the decoder stand-in does not load.
 */
public class AvifImage {

    public Bitmap getBitmap(boolean copy) {
        return null;
    }

    public void destroy() {
    }
}
