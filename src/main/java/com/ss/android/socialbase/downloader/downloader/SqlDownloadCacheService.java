/*
 * Exposes the download cache store to clients through a bound service. startAndBind binds with
 * auto-create when a connection is given and also starts the service, so the service keeps running
 * after its clients unbind. Failures there are logged, not thrown. onBind picks the store: from a
 * DownloadManagerImpl it takes the database, and any other store is used as it is.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DownloadCacheBinder;
import com.ss.android.socialbase.downloader.impls.DownloadManagerImpl;

public class SqlDownloadCacheService extends Service {
    private static final String TAG = "SqlDownloadCacheService";

    public static void startAndBind(Context context, ServiceConnection serviceConnection) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, SqlDownloadCacheService.class);
                if (serviceConnection != null) {
                    // BIND_AUTO_CREATE creates the service if it is not already running; the bind
                    // is requested before the explicit start.
                    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
                context.startService(intent);
            } catch (Throwable th) {
                Log.w(TAG, decrypt_string.decrypt(new int[]{55922, 1, 6, 19, 0, 6, 33, 23, 0, 4, 27, 17, 23, 51, 28, 22, 48, 27, 28, 22, 82, 20, 19, 27, 30}), th);
            }
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        DownloadManager2.setAppContext(getApplicationContext());
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        DownloadCacheStore downloadCacheStore;
        DownloadCacheStore downloadEngine = DownloadManager2.getDownloadCache();
        // When the engine is a DownloadManagerImpl, its database object is served instead of the
        // engine itself.
        if (downloadEngine instanceof DownloadManagerImpl) {
            downloadCacheStore = ((DownloadManagerImpl) downloadEngine).getDatabase();
        } else if (downloadEngine instanceof DownloadCacheStore) {
            downloadCacheStore = downloadEngine;
        } else {
            downloadCacheStore = null;
        }
        // A store that is itself a binder is returned as it is; another store is served through
        // a DownloadCacheBinder. Without a store an empty Binder is returned, so binding still
        // succeeds and the client is connected.
        if (downloadCacheStore instanceof IBinder) {
            return (IBinder) downloadCacheStore;
        }
        if (downloadCacheStore != null) {
            return new DownloadCacheBinder(downloadCacheStore);
        }
        return new Binder();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int i, int i2) {
        int onStartCommand = super.onStartCommand(intent, i, i2);
        // Without the experiment the base Service default is kept.
        if (DownloadManager2.isSwitchEnabled()) {
            // With START_NOT_STICKY the system does not recreate the service after its process is
            // killed until another start arrives.
            return Service.START_NOT_STICKY;
        }
        return onStartCommand;
    }
}
