package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from http(s) URLs and files off the main thread, keeps the decoded bitmaps in a
 * small memory cache (and downloaded ones as files in the plugin cache directory, one per URL,
 * where the splash and file caches look for them), sets them on the given ImageView (if any) and
 * reports to the callback on the main thread. Failure codes: 1 the fetch or read failed, 2 the
 * bytes are no image.
 */
public class ImageManager {

    public static final int ERROR_LOAD = 1;
    public static final int ERROR_DECODE = 2;

    private static final ImageManager INSTANCE = new ImageManager();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageView view, ImageCallback callback) {
        fetch(url, null, view, callback);
    }

    public void loadFile(File file, ImageView view, ImageCallback callback) {
        fetch(file == null ? null : file.getAbsolutePath(), file, view, callback);
    }

    /**
     * Loads into the memory cache only. A downloaded image's file is kept under its URL; key is the
     * caller's tag for the load (the splash passes a setting value and the ad's trace id), which
     * names no file.
     */
    public void prefetch(String url, ImageCallback callback, String key) {
        fetch(url, null, null, callback);
    }

    private void fetch(final String path, final File file, final ImageView view, final ImageCallback callback) {
        if (path == null) {
            deliver(path, view, null, null, false, new IOException("no path"), ERROR_LOAD, callback);
            return;
        }
        final File diskFile = file != null ? file : new File(FileUtils2.getPluginCacheDir(), FileUtils2.encodeKey(path));
        Bitmap cached = cache.get(path);
        if (cached != null) {
            deliver(path, view, cached, diskFile, true, null, 0, callback);
            return;
        }
        ThreadPools.sharedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data;
                boolean fromCache = file == null && diskFile.length() > 0;
                try {
                    data = file != null || fromCache ? read(new FileInputStream(diskFile)) : download(path);
                } catch (IOException e) {
                    deliver(path, view, null, null, false, e, ERROR_LOAD, callback);
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    deliver(path, view, null, null, false, new IOException("not an image"), ERROR_DECODE, callback);
                    return;
                }
                if (file == null && !fromCache) {
                    // Downloaded images are also kept on disk, under the encoded URL in the plugin cache directory.
                    try {
                        FileUtils2.writeBytesAtomic(diskFile, data);
                    } catch (Exception e) {
                        // the bitmap is still delivered; the file is simply absent
                    }
                }
                cache.put(path, bitmap);
                deliver(path, view, bitmap, diskFile, fromCache, null, 0, callback);
            }
        });
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            return read(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void deliver(final String path, final ImageView view, final Bitmap bitmap, final File file,
                                final boolean fromCache, final Exception error, final int code, final ImageCallback callback) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    if (callback != null) {
                        callback.onFailed(path, code, error);
                    }
                    return;
                }
                if (view != null) {
                    view.setImageBitmap(bitmap);
                }
                if (callback != null) {
                    callback.onLoaded(path, view, new ImageResult(path, bitmap, null, null, file, fromCache));
                }
            }
        });
    }
}
