package com.qq.e.comm.plugin.apkmanager.notification;

import android.graphics.Bitmap;

import java.util.concurrent.Future;

/**
 * Shows one APK download in the notification area: started, progress, a message for a stop or
 * failure, and reset when the download is done.
 */
public interface DownloadProgressHandler {

    void setNotifier(ProgressNotifier notifier);

    /** The app icon being loaded; used once it is there. */
    void setFuture(Future<Bitmap> icon);

    void start();

    void update(long done, long total);

    /** The download stopped (paused or cancelled): the message replaces the progress. */
    void showMessage(String message);

    /** The download failed: the message is shown with the progress reached. */
    void updateMessage(String message);

    /** The download finished: its notification goes away. */
    void reset();
}
