/*
 * Fetches an image over HTTP on a TaskExecutor worker and reports the outcome through an
 * ImageLoadCallback on that same worker. load passes the URL to fetch, which reads the whole
 * response body into memory. isGif then checks the first bytes: GIF data is handed over raw, and
 * other data is decoded with BitmapFactory. One shared instance serves all callers and keeps no
 * per-call state.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the images of ads (icons, logos, covers) from their URLs on a worker thread and hands the
 * result to the callback on that thread: a bitmap, or the bytes of a GIF.
 */
public class ImageLoader2 {
    private static final String TAG = "ImageLoader2";
    /** The image could not be fetched or decoded. */
    public static final int ERROR_LOAD_FAILED = 402130;
    /**
     * Used for both the connect and read timeouts, so a stalled server can hold a worker for about
     * 10 s in each phase.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void load(final String url, final ImageLoadCallback callback) {
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                byte[] data = null;
                try {
                    // A null or empty URL skips the network, leaves data null and ends in
                    // onFailed.
                    data = TextUtils.isEmpty(url) ? null : fetch(url);
                } catch (IOException e) {
                    VADLog.w(TAG, "image load failed: " + url, e);
                }
                // decodeByteArray returns null for bytes it cannot parse, which also ends in
                // onFailed.
                Bitmap bitmap = data == null || isGif(data) ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                // Fetching and decoding still happen when callback is null; only the reporting is
                // skipped.
                if (callback == null) {
                    return;
                }
                if (data != null && isGif(data)) {
                    callback.onGifLoaded(url, data, null);
                } else if (bitmap != null) {
                    callback.onBitmapLoaded(url, bitmap);
                } else {
                    callback.onFailed(new VivoAdError(ERROR_LOAD_FAILED, "image load failed: " + url));
                }
            }
        });
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            // Any status other than 200 becomes an IOException, which load logs and then reports
            // through onFailed.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until end of stream, holding the whole body in memory with no
            // size limit.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // Runs after success and after any thrown exception, so the connection is released
            // either way.
            connection.disconnect();
        }
    }

    private static boolean isGif(byte[] data) {
        // Matches the ASCII signature "GIF" at the start; data shorter than three bytes, such as
        // an empty body, counts as not a GIF.
        return data.length >= 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
    }
}
