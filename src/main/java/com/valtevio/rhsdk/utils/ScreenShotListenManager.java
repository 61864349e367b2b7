package com.valtevio.rhsdk.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new images: every change is an event, and an image whose path
 * names a screenshot is reported with its path.
 */
public class ScreenShotListenManager {
    private static ScreenShotListenManager instance;

    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver observer;
    private String lastShotPath;

    public interface OnScreenShotListener {
        void onShot(String imagePath);

        void onShotEvent();
    }

    private ScreenShotListenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenShotListenManager(context);
        }
        return instance;
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen(Context context) {
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (listener == null) {
                    return;
                }
                listener.onShotEvent();
                String path = latestImagePath();
                if (path != null && path.toLowerCase().contains("screenshot") && !path.equals(lastShotPath)) {
                    lastShotPath = path;
                    listener.onShot(path);
                }
            }
        };
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    private String latestImagePath() {
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
