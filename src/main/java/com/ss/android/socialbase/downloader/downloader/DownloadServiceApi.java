package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.lang.ref.WeakReference;

/**
 * The side of the download service the downloader drives: DownloadServiceImpl for the service in
 * this process, IndependentServiceClient for the one in the download process (T is that
 * service's class).
 */
public interface DownloadServiceApi<T> {
    void setListener(DownloadEvent listener);

    void setServiceReference(WeakReference serviceRef);

    boolean isRunning();

    boolean isForeground();

    IBinder onBind(Intent intent);

    void startForeground2(int id, Notification notification);

    void stopForeground2(boolean removeNotification);

    /** On the main thread, before the start command is handled on the CPU pool. */
    void prepare();

    void onStartCommand(Intent intent, int flags, int startId);

    /** Starts the task at once in this process, without waiting for the service. */
    void onTaskRemoved(DownloadTask task);

    void markStopped();

    void onDestroy();

    /** Queues the task until the service runs, then starts it. */
    void enqueueTask(DownloadTask task);

    void setLogLevel(int level);

    void startService();
}
