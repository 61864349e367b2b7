package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.io.File;

/**
 * The result of an ImageLoader2 load, on the loading thread: a decoded bitmap, the raw bytes of a
 * GIF (with its file when it has one), or the failure. Each method does nothing unless overridden.
 */
public abstract class ImageLoadCallback {
    public void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    public void onGifLoaded(String url, byte[] data, File file) {
    }

    public void onFailed(VivoAdError error) {
    }
}
