package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads an image through ImageManager as a bitmap shrunk by a factor (a soft background: shown
 * enlarged, it looks blurred).
 */
public class ImageLoader {

    public interface Callback {
        /** On the main thread; the result's bitmap is null when the load failed. */
        void onResult(ImageResult result);
    }

    public static void load(final String url, final float scale, final Callback callback) {
        ImageManager.getInstance().prefetch(url, new ImageCallback() {
            @Override
            public void onFailed(String path, int code, Exception exception) {
                callback.onResult(new ImageResult(url, null, null, null, null, false));
            }

            @Override
            public void onLoaded(String path, ImageView view, ImageResult result) {
                Bitmap bitmap = result.getBitmap();
                if (bitmap != null && scale > 1f) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() / scale)),
                            Math.max(1, (int) (bitmap.getHeight() / scale)), true);
                    result = new ImageResult(result.getUrl(), bitmap, null, null, result.getFile(), result.isFromCache());
                }
                callback.onResult(result);
            }
        }, null);
    }
}
