/*
 * Receives broadcasts and routes them in one of two ways by action, ignoring any other action. One
 * fixed action schedules DownloadHandlerService to start two seconds later with the same action,
 * but only when DownloadManager2 allows auto-refresh of unsuccessful tasks. Two other actions
 * carry a package URI. For these, a background task passes the package name to the interceptor and
 * matches it against successful downloads of a fixed MIME type. The first match gets its
 * notification refreshed and an event reported.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.DeleteListener;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationItem;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadReceiver extends BroadcastReceiver {

    private static final String TAG = "DownloadReceiver";

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null context or intent, or an empty action below, is dropped without any work.
        if (context == null || intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        final boolean startsHandlerService = (decrypt_string.decrypt(new int[]{10893, 236, 227, 233, 255, 226, 228, 233, 163, 228, 227, 249, 232, 227, 249, 163, 236, 238, 249, 228, 226, 227, 163, 192, 200, 201, 196, 204, 210, 192, 194, 216, 195, 217, 200, 201})).equals(action);
        if (startsHandlerService) {
            if (Logger2.isDebugEnabled()) {
                Logger2.verbose(TAG, decrypt_string.decrypt(new int[]{37561, 235, 220, 218, 220, 208, 207, 220, 221, 153, 219, 203, 214, 216, 221, 218, 216, 202, 205, 153, 208, 215, 205, 220, 215, 205, 153, 223, 214, 203, 153, 216, 215, 221, 203, 214, 208, 221, 151, 208, 215, 205, 220, 215, 205, 151, 216, 218, 205, 208, 214, 215, 151, 244, 252, 253, 240, 248, 230, 244, 246, 236, 247, 237, 252, 253}));
            }
            startHandlerServiceDelayed(context, action);
        } else if ((decrypt_string.decrypt(new int[]{16206, 47, 32, 42, 60, 33, 39, 42, 96, 39, 32, 58, 43, 32, 58, 96, 47, 45, 58, 39, 33, 32, 96, 30, 15, 13, 5, 15, 9, 11, 17, 15, 10, 10, 11, 10})).equals(action) || (decrypt_string.decrypt(new int[]{60953, 120, 119, 125, 107, 118, 112, 125, 55, 112, 119, 109, 124, 119, 109, 55, 120, 122, 109, 112, 118, 119, 55, 73, 88, 90, 82, 88, 94, 92, 70, 75, 92, 73, 85, 88, 90, 92, 93})).equals(action)) {
            DownloadManager2.getCpuThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The package name is the scheme-specific part of the intent data. An intent
                    // without data does nothing, not even the interceptor call.
                    final Uri data = intent.getData();
                    if (data == null) {
                        return;
                    }
                    final String packageName = data.getSchemeSpecificPart();
                    DeleteListener downloadInterceptor = AppConfig.getInstance().getDownloadInterceptor();
                    if (downloadInterceptor != null) {
                        downloadInterceptor.onAppInstalled(context, packageName);
                    }
                    // A null list ends the task; otherwise records are checked in list order.
                    List<DownloadInfo> downloadInfos = Downloader.getInstance(context).getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{57788, 221, 204, 204, 208, 213, 223, 221, 200, 213, 211, 210, 147, 202, 210, 216, 146, 221, 210, 216, 206, 211, 213, 216, 146, 204, 221, 223, 215, 221, 219, 217, 145, 221, 206, 223, 212, 213, 202, 217}));
                    if (downloadInfos == null) {
                        return;
                    }
                    for (DownloadInfo downloadInfo : downloadInfos) {
                        // Only the first record whose package matches is handled. The return below
                        // ends the loop, so later records for the same package are left untouched.
                        if (downloadInfo != null && AppInstallHelper.isSamePackage(downloadInfo, packageName)) {
                            final DownloadInfo info = downloadInfo;
                            final String installerPackage = packageName;
                            final DownloadNotificationListener notificationClickCallback = Downloader.getInstance(context).getDownloadNotificationEventListener(info.getId());
                            if (notificationClickCallback != null) {
                                // Event code 9 carries the installed package name.
                                notificationClickCallback.onNotificationEvent(9, info, installerPackage, decrypt_string.decrypt(new int[]{13247}));
                            }

                            NotificationItem notificationInfo = DownloadNotificationManager.getInstance().get(info.getId());
                            if (notificationInfo != null) {
                                notificationInfo.refreshNotification(null, false);
                            }

                            // The retry manager is told only when this per-download setting is
                            // exactly 1; an absent setting defaults to 0 and skips it.
                            boolean notifyRetryManager = DownloadSettings.getInstanceById(info.getId()).getIntOrDefault(decrypt_string.decrypt(new int[]{17910, 159, 152, 133, 130, 151, 154, 154, 169, 135, 131, 147, 131, 147, 169, 147, 152, 151, 148, 154, 147}), 0) == 1;
                            if (notifyRetryManager) {
                                UnknownSourceRetryManager.getInstance().onDownloadReady(info, installerPackage);
                            }

                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing when needAutoRefreshUnSuccessTask is false. Otherwise the service start is
     * deferred by 2000 ms through DownloadManager2.schedule. The intent carries only the action,
     * with no download id extra. A failure to start the service is printed, not rethrown.
     */
    private void startHandlerServiceDelayed(final Context context, final String action) {
        if (!DownloadManager2.needAutoRefreshUnSuccessTask()) {
            return;
        }
        DownloadManager2.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(context, DownloadHandlerService.class);
                    intent.setAction(action);
                    context.startService(intent);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, 2 * 1000, TimeUnit.MILLISECONDS);
    }
}
