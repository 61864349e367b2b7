/*
 * Handles broadcasts by starting DownloadNotificationService with the received action copied onto
 * its intent. One action string leads to a start delayed by 2000 ms through
 * DownloadManager2.schedule, and only when DownloadManager2.needAutoRefreshUnSuccessTask allows
 * it. Four other action strings lead to an immediate start on the CPU executor. Any other action,
 * a null context or intent, and an empty action are ignored.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

import java.util.concurrent.TimeUnit;

public class DownloadReceiver extends BroadcastReceiver {
    private static final String TAG = "DownloadReceiver";

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // This action is checked first and is the only one that takes the delayed path.
        if (action.equals(decrypt_string.decrypt(new int[]{41302, 55, 56, 50, 36, 57, 63, 50, 120, 56, 51, 34, 120, 53, 57, 56, 56, 120, 21, 25, 24, 24, 19, 21, 2, 31, 0, 31, 2, 15, 9, 21, 30, 23, 24, 17, 19}))) {
            if (Logger2.isDebugEnabled()) {
                Logger2.verbose(TAG, decrypt_string.decrypt(new int[]{63960, 138, 189, 187, 189, 177, 174, 189, 188, 248, 186, 170, 183, 185, 188, 187, 185, 171, 172, 248, 177, 182, 172, 189, 182, 172, 248, 190, 183, 170, 248, 185, 182, 188, 170, 183, 177, 188, 246, 182, 189, 172, 246, 187, 183, 182, 182, 246, 155, 151, 150, 150, 157, 155, 140, 145, 142, 145, 140, 129, 135, 155, 144, 153, 150, 159, 157}));
            }
            startServiceDelayed(context, action);
        } else if (action.equals(decrypt_string.decrypt(new int[]{37958, 39, 40, 34, 52, 41, 47, 34, 104, 47, 40, 50, 35, 40, 50, 104, 39, 37, 50, 47, 41, 40, 104, 11, 3, 2, 15, 7, 25, 19, 8, 11, 9, 19, 8, 18, 3, 2})) || action.equals(decrypt_string.decrypt(new int[]{23025, 144, 159, 149, 131, 158, 152, 149, 223, 152, 159, 133, 148, 159, 133, 223, 144, 146, 133, 152, 158, 159, 223, 188, 180, 181, 184, 176, 174, 163, 180, 188, 190, 167, 180, 181})) || action.equals(decrypt_string.decrypt(new int[]{11551, 126, 113, 123, 109, 112, 118, 123, 49, 118, 113, 107, 122, 113, 107, 49, 126, 124, 107, 118, 112, 113, 49, 82, 90, 91, 86, 94, 64, 93, 94, 91, 64, 77, 90, 82, 80, 73, 94, 83})) || action.equals(decrypt_string.decrypt(new int[]{9269, 84, 91, 81, 71, 90, 92, 81, 27, 92, 91, 65, 80, 91, 65, 27, 84, 86, 65, 92, 90, 91, 27, 120, 112, 113, 124, 116, 106, 112, 127, 112, 118, 97}))) {
            // Any of the four remaining actions starts the service without delay and without the
            // auto-refresh check.
            startService(context, action);
        }
    }

    private void startServiceDelayed(final Context context, final String action) {
        // When auto-refresh is off nothing is scheduled, so this broadcast is dropped entirely.
        if (!DownloadManager2.needAutoRefreshUnSuccessTask()) {
            return;
        }
        DownloadManager2.schedule(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    Intent intent = new Intent(context, DownloadNotificationService.class);
                    // The service receives the same action the receiver got.
                    intent.setAction(action);
                    context.startService(intent);
                } catch (Throwable th) {
                    // A failed start is only printed; nothing retries it.
                    th.printStackTrace();
                }
            }
        }, 2000L, TimeUnit.MILLISECONDS);
    }

    private void startService(final Context context, final String action) {
        // The start runs on the executor, so onReceive returns without waiting for startService.
        DownloadManager2.executeCpu(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    Intent intent = new Intent(context, DownloadNotificationService.class);
                    intent.setAction(action);
                    context.startService(intent);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }
}
