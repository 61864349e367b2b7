package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.database.ReportDatabase;
import com.vivo.mobilead.download.FileDownloadUtils;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.receiver.ConnectionReceiver;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.HashHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

/**
 * The SDK's process-wide state: the application context and whether initialisation succeeded.
 * Initialisation needs an application and a media id; it opens the report database and the material
 * cache, sets up the app downloader, registers the activity tracker and the connection receiver (report
 * sending starts once a network is there) and reports on the main thread.
 */
public class VivoAdHelper {
    private static final String TAG = "VivoAdHelper";
    /**
     * Codes of the two initialisation failures: no application, no media id (chosen here: the code
     * names none).
     */
    public static final int ERROR_NO_CONTEXT = 402101;
    public static final int ERROR_NO_MEDIA_ID = 402102;

    private volatile boolean init;
    private volatile Context context;
    private String mediaId;
    private volatile int adTiming;

    private VivoAdHelper() {
    }

    private static class InstanceHolder {
        private static final VivoAdHelper instance = new VivoAdHelper();
    }

    public static VivoAdHelper from() {
        return InstanceHolder.instance;
    }

    public boolean isInit() {
        return init;
    }

    /**
     * The application context; null until applicationInit has been given one.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Records when the next ad is loaded (the small card loader sets 2 before it loads).
     */
    public void setAdTiming(int adTiming) {
        this.adTiming = adTiming;
    }

    /**
     * A new id for each ad list request, so the server can tell the requests of one session apart.
     */
    public String createMySessionId() {
        return HashHelper.generateReqId();
    }

    public void applicationInit(Application application, VAdConfig config, final VInitCallback callback) {
        if (application == null) {
            notifyFailed(callback, new VivoAdError(ERROR_NO_CONTEXT, "application is null"));
            return;
        }
        context = application.getApplicationContext();
        if (config == null || TextUtils.isEmpty(config.getMediaId())) {
            notifyFailed(callback, new VivoAdError(ERROR_NO_MEDIA_ID, "media id is empty"));
            return;
        }
        mediaId = config.getMediaId();
        ReportDatabase.getInstance().init(application);
        DiskCache.getInstance().init(application);
        FileDownloadUtils.initDownloader(application);
        application.registerReceiver(new ConnectionReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ActivityTracker.getInstance().register(application);
        init = true;
        VADLog.d(TAG, "init done, media id " + mediaId);
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (callback != null) {
                    callback.suceess();
                }
            }
        });
    }

    private void notifyFailed(final VInitCallback callback, final VivoAdError error) {
        VADLog.e(TAG, "init failed: " + error);
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (callback != null) {
                    callback.failed(error);
                }
            }
        });
    }
}
