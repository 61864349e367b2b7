// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.virtualview.Helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.io.File;

public class ImageLoader {
    public interface Listener {
        void onImageLoadSuccess(Bitmap bitmap);

        void onImageLoadSuccess(Drawable drawable);

        void onImageLoadSuccess(byte[] data, File gifFile);

        void onImageLoadFailed();
    }

    /** Where the engine gets its images; the SDK supplies one per template (VafContext.setImageLoaderAdapter). */
    public interface IImageLoaderAdapter {
        boolean checkExist(String url, ViewBase view);

        void getBitmap(boolean isLocked, String url, ViewBase view, int width, int height, Listener listener);

        void getBlurBitmap(Bitmap bitmap, ViewBase view, float scale, int radius, Listener listener);
    }

    public static class DefaultImageLoaderAdapter implements IImageLoaderAdapter {
        @Override
        public boolean checkExist(String url, ViewBase view) {
            return false;
        }

        @Override
        public void getBitmap(boolean isLocked, String url, ViewBase view, int width, int height, Listener listener) {
            if (listener != null) {
                listener.onImageLoadFailed();
            }
        }

        @Override
        public void getBlurBitmap(Bitmap bitmap, ViewBase view, float scale, int radius, Listener listener) {
            if (listener != null) {
                listener.onImageLoadFailed();
            }
        }
    }
}
