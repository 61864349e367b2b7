package com.bytedance.adsdk.ugeno;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.item.TemplateInfo;

/**
 * The host's image loading for templates (backgrounds, images, Lottie assets).
 */
public interface ImageLoader {
    void load(TemplateInfo template, String url, ImageLoadCallback callback);

    void loadImage(TemplateInfo template, String url, ImageView imageView, int width, int height);

    interface ImageLoadCallback {
        /** The loaded bitmap, null when it could not be loaded. */
        void onImageLoaded(Bitmap bitmap);
    }
}
