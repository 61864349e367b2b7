/*
 * Starts and stops the download service with explicit intents and keeps the base class's running
 * and startRequested flags in step with the service lifecycle. onStartCommand marks the service
 * running, unless feature switch 262144 is on, and then flushes the queued tasks. With that switch
 * on, onDestroy instead sets running to true and clears startRequested.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceBase;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.sqlutil.FeatureSwitch;

public class DownloadServiceImpl extends DownloadServiceBase {
    private static final String TAG = "lb";

    @Override
    public void startService(Context context, ServiceConnection conn) {
        try {
            Intent intent = new Intent(context, DownloadService.class);
            context.startService(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void stopService(Context context, ServiceConnection conn) {
        // stopService is not wrapped in try/catch, so if it throws, running stays unchanged.
        Intent intent = new Intent(context, DownloadService.class);
        context.stopService(intent);
        running = false;
    }

    @Override
    public void onDestroy() {
        if (FeatureSwitch.isEnabled(262144)) {
            running = true;
            startRequested = false;
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{13097, 70, 71, 122, 93, 72, 91, 93, 106, 70, 68, 68, 72, 71, 77, 102, 71, 100, 72, 64, 71, 125, 65, 91, 76, 72, 77}));
            }
        }
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{26663, 72, 73, 116, 83, 70, 85, 83, 100, 72, 74, 74, 70, 73, 67}));
        }
        if (!FeatureSwitch.isEnabled(262144)) {
            running = true;
        }
        // Pending tasks are flushed on every start command, whatever the switch state.
        flushPendingTasks();
    }

}
