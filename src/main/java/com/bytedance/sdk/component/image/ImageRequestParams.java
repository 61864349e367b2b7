package com.bytedance.sdk.component.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * What a started request tells about itself; cancel stops it between stages.
 */
public interface ImageRequestParams {
    boolean cancel();

    String getUrl();

    int getWidth();

    int getHeight();

    ImageView.ScaleType getScaleType();

    String getCacheKey();

    String getImageTag();

    Bitmap.Config getBitmapConfig();
}
