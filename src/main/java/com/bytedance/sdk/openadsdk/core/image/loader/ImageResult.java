package com.bytedance.sdk.openadsdk.core.image.loader;

import android.graphics.Bitmap;

/** A loaded image as BitmapLoader hands it on: its bytes or its bitmap, and the width it came with. */
public class ImageResult {
    private final byte[] bytes;
    private final Bitmap bitmap;
    private final int width;

    public ImageResult(byte[] bytes, int width) {
        this.bytes = bytes;
        this.bitmap = null;
        this.width = width;
    }

    public ImageResult(Bitmap bitmap, int width) {
        this.bytes = null;
        this.bitmap = bitmap;
        this.width = width;
    }

    /** True when it holds an image. */
    public boolean isSuccess() {
        return bytes != null || bitmap != null;
    }
}
