/*
 * Resolves template resource references for the layout engine. Strings with either of two fixed
 * prefixes, and File objects, are loaded through ImageManager. Other strings are decoded as base64
 * bitmaps, and any other object is handed back unchanged. LoadCallbackAdapter turns ImageManager
 * results into the loader's Callback form.
 */
package com.qq.e.comm.plugin.download;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.image.ImageCallback;
import com.qq.e.comm.plugin.image.ImageManager;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.ads.comm.plugin.util.ResourceHelper2;
import com.qq.e.dl.ResourceLoader;

import java.io.File;

class TemplateResourceLoader implements ResourceLoader {
    /**
     * Passes failures through as they are. On success it picks the payload by result type: 1 is
     * the bitmap, 2 the movie, 3 the drawable, and any other type the URL. Nothing is delivered if
     * the callback is null or the chosen payload is null.
     */
    private static class LoadCallbackAdapter implements ImageCallback {
        private final Callback callback;

        LoadCallbackAdapter(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailed(String path, int code, Exception exception) {
            Callback listener = this.callback;
            if (listener != null) {
                listener.onFailed(path, code, exception);
            }
        }

        @Override
        public void onLoaded(String path, ImageView view, ImageResult result) {
            Object dataObj = null;

            if (this.callback != null) {
                switch (result.getType()) {
                    case 1:
                        dataObj = result.getBitmap();
                        break;
                    case 2:
                        dataObj = result.getMovie();
                        break;
                    case 3:
                        dataObj = result.getDrawable();
                        break;
                    default:
                        dataObj = result.getUrl();
                        break;
                }
                if (dataObj != null) {
                    this.callback.onLoaded(result.getUrl(), dataObj);
                }
            }
        }
    }

    /**
     * Data that is neither a String nor a File, including null, is passed straight to onLoaded
     * with a null path.
     */
    @Override
    public void load(Object loadData, Callback target) {
        if (loadData instanceof String) {
            loadFromString((String) loadData, target);
        } else if (loadData instanceof File) {
            ImageManager.getInstance().loadFile((File) loadData, null, new LoadCallbackAdapter(target));
        } else {
            target.onLoaded(null, loadData);
        }
    }

    /**
     * Empty paths and paths without either prefix are ignored, and no callback fires for them.
     */
    @Override
    public void prefetch(String path, Callback target) {
        if (!TextUtils.isEmpty(path)) {
            String prefix = decrypt_string.decrypt(new int[]{64441, 209, 205, 205, 201, 131, 150, 150});
            if (path.startsWith(prefix) || path.startsWith(decrypt_string.decrypt(new int[]{46179, 11, 23, 23, 19, 16, 89, 76, 76}))) {
                ImageManager.getInstance().prefetch(path, new LoadCallbackAdapter(target), null);
            }
        }
    }

    /**
     * Empty input is ignored. Prefixed strings are fetched through ImageManager, and any other
     * string is decoded as base64. If decoding yields no bitmap, no callback is made.
     */
    private void loadFromString(String loadData, Callback target) {
        if (!TextUtils.isEmpty(loadData)) {
            String prefix1 = decrypt_string.decrypt(new int[]{12212, 220, 192, 192, 196, 142, 155, 155});
            String prefix2 = decrypt_string.decrypt(new int[]{50289, 25, 5, 5, 1, 2, 75, 94, 94});
            if (loadData.startsWith(prefix1) || loadData.startsWith(prefix2)) {
                ImageManager.getInstance().load(loadData, null, new LoadCallbackAdapter(target));
                return;
            }
            Bitmap bitmap = ResourceHelper2.decodeBase64(loadData);
            if (bitmap != null) {
                target.onLoaded(null, bitmap);
            }
        }
    }
}
