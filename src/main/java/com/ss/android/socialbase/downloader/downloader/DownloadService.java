/*
 * Hosts the download engine as an Android service and hands its lifecycle calls to the
 * DownloadServiceApi obtained from DownloadManager2. onCreate stores the context, fetches that API
 * and gives it a weak reference to this service. onBind, onStartCommand and onDestroy then forward
 * to the API. Start commands are prepared on the calling thread and processed on the CPU executor.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.logger.Logger2;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    protected DownloadServiceApi downloadManager;

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        DownloadManager2.setAppContext(this);
        this.downloadManager = DownloadManager2.getDownloadServiceApi();
        // A weak reference lets the API reach the service without keeping it alive once it is
        // destroyed.
        this.downloadManager.setServiceReference(new WeakReference(this));
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{27684, 75, 74, 102, 77, 74, 64, 4, 64, 75, 83, 74, 72, 75, 69, 64, 119, 65, 86, 82, 77, 71, 65, 108, 69, 74, 64, 72, 65, 86, 4, 5, 25, 4, 74, 81, 72, 72, 30}) + (this.downloadManager != null));
        DownloadServiceApi downloadServiceApi = this.downloadManager;
        if (downloadServiceApi != null) {
            // Binding returns whatever binder the API provides; without an API the caller gets a
            // null binder.
            return downloadServiceApi.onBind(intent);
        }
        return null;
    }

    @Override // android.app.Service
    public int onStartCommand(final Intent intent, final int i, final int i2) {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{20263, 99, 72, 80, 73, 75, 72, 70, 67, 116, 66, 85, 81, 78, 68, 66, 7, 72, 73, 116, 83, 70, 85, 83, 100, 72, 74, 74, 70, 73, 67}));
        }
        // prepare runs synchronously before the command is queued, so it always precedes the API's
        // onStartCommand.
        this.downloadManager.prepare();
        final ExecutorService cpuThreadExecutor = DownloadManager2.getCpuThreadExecutor();
        // With no executor the command is not forwarded at all, but the start mode below is still
        // returned.
        if (cpuThreadExecutor != null) {
            cpuThreadExecutor.execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // Rechecked inside the task because onDestroy may clear the field before the
                    // queued task runs.
                    if (DownloadService.this.downloadManager != null) {
                        DownloadService.this.downloadManager.onStartCommand(intent, i, i2);
                    }
                }
            });
        }
        // START_NOT_STICKY or START_REDELIVER_INTENT
        if (DownloadManager2.isSwitchEnabled()) {
            return 2;
        }
        return 3;
    }

    @Override // android.app.Service
    public void onDestroy() {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{47059, 128, 182, 161, 165, 186, 176, 182, 243, 188, 189, 151, 182, 160, 167, 161, 188, 170}));
        }
        DownloadServiceApi downloadServiceApi = this.downloadManager;
        if (downloadServiceApi != null) {
            // The field is cleared right after markStopped, so tasks still queued find null and
            // skip their work.
            downloadServiceApi.markStopped();
            this.downloadManager = null;
        }
        super.onDestroy();
    }
}
