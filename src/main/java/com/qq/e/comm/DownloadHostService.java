package com.qq.e.comm;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.qq.ads.comm.plugin.apkmanager.ApkDownloadService;
import com.qq.e.comm.pi.SVSD;

/**
 * The app's APK download service: the host side of the SDK's download service. Every lifecycle
 * call goes to the plugin's body (ApkDownloadService), created with this service.
 */
public class DownloadHostService extends Service {

    private SVSD delegate;

    @Override
    public void onCreate() {
        super.onCreate();
        delegate = new ApkDownloadService(this);
        delegate.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return delegate.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return delegate.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return delegate.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        delegate.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        delegate.onTaskRemoved(rootIntent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        delegate.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        delegate.onTrimMemory(level);
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }
}
