/*
 * Fetches an image over HTTP GET and decodes it into a Bitmap on the calling thread. Any failure
 * returns null rather than throwing.
 */
package com.vivo.unionsdk.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
    public Bitmap downloadBitmap(String uri) {
        String TAG = decrypt_string.decrypt(new int[]{34597,108,72,68,66,64,97,74,82,75,73,74,68,65,113,68,86,78});
        String msg = decrypt_string.decrypt(new int[]{62976,99,108,111,115,101,32,101,120,99,101,112,116,105,111,110});
        Bitmap bitmap = null;
        // An empty or null uri returns before any connection is opened.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        HttpURLConnection connection = null;
        InputStream is = null;

        long start = System.currentTimeMillis();

        try {
            URL Url = new URL(uri);
            connection = (HttpURLConnection) Url.openConnection();
            connection.setRequestMethod("GET");
            // Only the connect timeout is set; reading the body uses the connection's default read
            // timeout.
            connection.setConnectTimeout(5000);
            connection.connect();

            // Any status other than 200 yields null. The finally block still runs, so the
            // connection is disconnected.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            } else {
                is = connection.getInputStream();
                // BitmapFactory.decodeStream returns null when the bytes are not a decodable
                // image, so a 200 response can still produce null.
                bitmap = BitmapFactory.decodeStream(is);
                long cost = System.currentTimeMillis() - start;
                LOG.d(TAG, decrypt_string.decrypt(new int[]{7968,71,69,84,105,77,65,71,69,0,67,79,83,84,0,84,73,77,69,0}) + cost);
                return bitmap;
            }
        } catch (Exception e) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{18208,71,69,84,105,77,65,71,69,0,69,88,67,69,80,84,73,79,78}), e);
        } finally {
            // Cleanup runs on every path, including the early returns. The stream is closed first,
            // then the connection is disconnected.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LOG.e(TAG, msg, e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }
}
