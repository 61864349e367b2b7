package com.qq.e.comm.plugin.image;

import android.widget.ImageView;

/**
 * The outcome of one ImageManager load, on the main thread.
 */
public interface ImageCallback {

    void onFailed(String path, int code, Exception exception);

    void onLoaded(String path, ImageView view, ImageResult result);
}
