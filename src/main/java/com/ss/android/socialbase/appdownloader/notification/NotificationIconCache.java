package com.ss.android.socialbase.appdownloader.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadManager2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app icons shown in download notifications, by download id: loaded once from the request's
 * icon URL on the IO executor, kept in memory.
 */
public class NotificationIconCache {
    private static final NotificationIconCache INSTANCE = new NotificationIconCache();
    private final SparseArray<Bitmap> icons = new SparseArray<>();

    public static NotificationIconCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getIcon(int downloadId) {
        synchronized (icons) {
            return icons.get(downloadId);
        }
    }

    public void loadNotificationIcon(final int downloadId, final String iconUrl) {
        if (TextUtils.isEmpty(iconUrl) || getIcon(downloadId) != null) {
            return;
        }
        DownloadManager2.executeIO(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(iconUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return;
                    }
                    Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap != null) {
                        synchronized (icons) {
                            icons.put(downloadId, bitmap);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
