/*
 * Runs as a short-lived service that turns one start intent into work on a single download record.
 * onStartCommand passes the intent to handleAction and then stops the service, and the class keeps
 * no per-start state. handleAction reads the download id from an extra and looks up the record,
 * the interceptor from AppConfig and the per-download notification listener. It then picks a
 * branch by comparing the action with fixed strings. The status-driven branches go through
 * handleDownloadStatus, which pauses, restarts, resumes or finishes a download according to its
 * status code, and reports each step to the interceptor and listener when they are present.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.appdownloader.depend.DeleteListener;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.impls.DownloadProcessRouter;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationItem;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadHandlerService extends Service {

    private static final String TAG = "DownloadHandlerService";

    @Override
    public void onCreate() {
        super.onCreate();
        // Hands this service to DownloadManager2 as its app context. The background restart task
        // and the install request in handleDownloadStatus later read it back through
        // getAppContext.
        DownloadManager2.setAppContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{29795, 12, 13, 48, 23, 2, 17, 23, 32, 12, 14, 14, 2, 13, 7}));
        }
        // The intent is handled synchronously before stopSelf. START_NOT_STICKY means the system
        // does not recreate the service with a null intent if its process is killed.
        handleAction(intent);
        stopSelf();
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, not bound: returning null gives binding clients no
        // interface.
        return null;
    }

    /**
     * Returns false when the intent, the action or the download record is missing, when status is
     * 0 on the status branch, or when no branch returns true. Only the restart-all branch returns
     * true, and it returns before its background work finishes.
     */
    private boolean handleAction(Intent intent) {
        if (intent == null) return false;
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return false;
        // A missing id extra defaults to 0, and that value is used for the listener, settings and
        // record lookups below. If no record exists for the id, the method returns at the null
        // check.
        int downloadId = intent.getIntExtra(decrypt_string.decrypt(new int[]{18287, 10, 23, 27, 29, 14, 48, 12, 3, 6, 12, 4, 48, 11, 0, 24, 1, 3, 0, 14, 11, 48, 6, 11, 28}), 0);
        intent.getIntExtra(decrypt_string.decrypt(new int[]{65495, 178, 175, 163, 165, 182, 136, 180, 187, 190, 180, 188, 136, 179, 184, 160, 185, 187, 184, 182, 179, 136, 163, 174, 167, 178}), 0);
        final DeleteListener downloadInterceptor = AppConfig.getInstance().getDownloadInterceptor();
        final DownloadNotificationListener downloadNotificationEventListener = Downloader.getInstance(this)
                .getDownloadNotificationEventListener(downloadId);
        // When this extra is true and the per-download setting equals 1, the notification is
        // removed before the record is looked up. This happens even if the record then turns out
        // to be missing.
        boolean checkRemoveNotification = intent.getBooleanExtra(decrypt_string.decrypt(new int[]{23716, 193, 220, 208, 214, 197, 251, 194, 214, 203, 201, 251, 202, 203, 208, 205, 194, 205, 199, 197, 208, 205, 203, 202}), false);
        if (checkRemoveNotification) {
            int notificationSetting = DownloadSettings.getInstanceById(downloadId).getInt(decrypt_string.decrypt(new int[]{19795, 61, 60, 39, 58, 53, 58, 48, 50, 39, 58, 60, 61, 12, 60, 35, 39, 12, 97}));
            if (notificationSetting == 1) {
                DownloadNotificationManager.getInstance().removeNotification(downloadId);
            }
        }
        final DownloadInfo downloadInfo = Downloader.getInstance(this).getDownloadInfo(downloadId);
        if (downloadInfo == null) return false;
        if (action.equals(decrypt_string.decrypt(new int[]{42701, 172, 163, 169, 191, 162, 164, 169, 227, 190, 190, 227, 164, 163, 185, 168, 163, 185, 227, 172, 174, 185, 164, 162, 163, 227, 137, 130, 154, 131, 129, 130, 140, 137, 146, 142, 129, 132, 142, 134, 146, 142, 130, 131, 153, 136, 131, 153}))) {
            // Lets a registered click callback take over first, falling back to the delete
            // activity.
            tryDeleteOrShowActivity(downloadInfo, downloadInterceptor, downloadNotificationEventListener);
        } else if (action.equals(decrypt_string.decrypt(new int[]{23910, 7, 8, 2, 20, 9, 15, 2, 72, 21, 21, 72, 15, 8, 18, 3, 8, 18, 72, 7, 5, 18, 15, 9, 8, 72, 34, 41, 49, 40, 42, 41, 39, 34, 57, 41, 54, 35, 40}))) {
            handleDownloadStatus(this, downloadInfo, downloadInterceptor, downloadNotificationEventListener);
        } else if (action.equals(decrypt_string.decrypt(new int[]{208, 177, 190, 180, 162, 191, 185, 180, 254, 163, 163, 254, 185, 190, 164, 181, 190, 164, 254, 177, 179, 164, 185, 191, 190, 254, 148, 159, 135, 158, 156, 159, 145, 148, 143, 147, 156, 153, 147, 155, 143, 146, 132, 158}))) {
            // A record with status 0 returns early, before handleDownloadStatus runs.
            if (downloadInfo.getStatus() == 0) {
                return false;
            }
            handleDownloadStatus(this, downloadInfo, downloadInterceptor, downloadNotificationEventListener);
            // Refresh and removal need three things: the download is in a finished state, the
            // first setting is absent or 0, and either the second setting is below 2 or the status
            // is not -1. For example, status -1 with the second setting at 3 keeps the
            // notification.
            boolean need = downloadInfo.isDownloadOverStatus()
                    && DownloadSettings.getInstanceById(downloadId).getIntOrDefault(decrypt_string.decrypt(new int[]{61241, 87, 86, 102, 81, 80, 93, 92, 102, 87, 86, 77, 80, 95, 80, 90, 88, 77, 80, 86, 87}), 0) == 0
                    && (DownloadSettings.getInstanceById(downloadId).getInt(decrypt_string.decrypt(new int[]{26978, 7, 12, 3, 0, 14, 7, 61, 12, 13, 22, 11, 4, 11, 1, 3, 22, 11, 13, 12, 61, 23, 11})) < 2
                    || downloadInfo.getStatus() != -1);
            if (need) {
                DownloadNotificationManager.getInstance().refreshNotification(downloadId);
                DownloadNotificationManager.getInstance().removeNotification(downloadId);
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{3767, 214, 217, 211, 197, 216, 222, 211, 153, 196, 196, 153, 222, 217, 195, 210, 217, 195, 153, 214, 212, 195, 222, 216, 217, 153, 243, 248, 224, 249, 251, 248, 246, 243, 232, 243, 242, 251, 242, 227, 242}))) {
            showDeleteTaskActivity(downloadInfo, downloadInterceptor, downloadNotificationEventListener);
        } else if (action.equals(decrypt_string.decrypt(new int[]{48133, 100, 107, 97, 119, 106, 108, 97, 43, 118, 118, 43, 108, 107, 113, 96, 107, 113, 43, 100, 102, 113, 108, 106, 107, 43, 65, 74, 82, 75, 73, 74, 68, 65, 90, 77, 76, 65, 64}))) {
            DownloadNotificationManager.getInstance().refreshNotification(downloadId);
        } else if (action.equals(decrypt_string.decrypt(new int[]{5889, 96, 111, 101, 115, 110, 104, 101, 47, 104, 111, 117, 100, 111, 117, 47, 96, 98, 117, 104, 110, 111, 47, 76, 68, 69, 72, 64, 94, 76, 78, 84, 79, 85, 68, 69}))) {
            // The restart runs on the shared CPU executor, so the service can stop at once. Any
            // exception is only printed.
            DownloadManager2.getCpuThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Two fixed string values form the filter list passed to
                        // restartAllFailedDownloadTasks.
                        List<String> typeList = new ArrayList<>();
                        typeList.add(decrypt_string.decrypt(new int[]{39106, 163, 178, 178, 174, 171, 161, 163, 182, 171, 173, 172, 237, 180, 172, 166, 236, 163, 172, 166, 176, 173, 171, 166, 236, 178, 163, 161, 169, 163, 165, 167, 239, 163, 176, 161, 170, 171, 180, 167}));
                        typeList.add(decrypt_string.decrypt(new int[]{30764, 65, 69, 65, 73, 115, 88, 85, 92, 73, 115, 92, 64, 75}));
                        // Depends on the app context set in onCreate rather than on this service
                        // instance.
                        Downloader.getInstance(DownloadManager2.getAppContext()).restartAllFailedDownloadTasks(typeList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Calls stopPauseReserveOnWifi only when NetworkUtils reports an available network and the
     * record reports isPauseReserveOnWifi. Otherwise the record is left unchanged.
     */
    private static void stopPauseReserveOnWifi(Context context, DownloadInfo downloadInfo) {
        if (NetworkUtils.isNetworkAvailable(context.getApplicationContext()) && downloadInfo.isPauseReserveOnWifi()) {
            downloadInfo.stopPauseReserveOnWifi();
        }
    }

    /**
     * Reports event code 3 for a finished download on the CPU executor. It returns at once if
     * neither the interceptor nor a listener exists. The task itself returns without reporting
     * when no file exists at savePath/name.
     */
    private static void notifyDownloadFinished(final Context context, final DeleteListener downloadInterceptor, final DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // Looks the listener up again by id instead of taking one from the caller.
        final DownloadNotificationListener downloadNotificationEventListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
        if (downloadInterceptor == null && downloadNotificationEventListener == null) {
            return;
        }
        DownloadManager2.getCpuThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File apkFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                    if (!apkFile.exists()) {
                        return;
                    }
                    Context appContext = DownloadManager2.getAppContext();
                    // This fallback is kept when there is no app context or the package info can't
                    // be read from the file. The listener receives it as its last argument in
                    // every case.
                    String defaultPackageName = decrypt_string.decrypt(new int[]{33734});
                    String packageName = defaultPackageName;
                    PackageInfo pkgInfo;
                    if (appContext != null && (pkgInfo = AppInstallHelper.getApkPackageInfo(downloadInfo, apkFile)) != null) {
                        packageName = pkgInfo.packageName;
                    }

                    if (downloadInterceptor != null) {
                        // The status argument is the literal -3, not a value read from the record.
                        downloadInterceptor.onDownloadEvent(downloadInfo.getId(), 3, packageName, -3, downloadInfo.getDownloadTime());
                    }
                    if (downloadNotificationEventListener != null) {
                        downloadNotificationEventListener.onNotificationEvent(3, downloadInfo, packageName, defaultPackageName);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * If the click callback's interceptDelete returns true, the callback takes over completely. If
     * it returns false, throws, or no callback exists, the delete activity is started, the
     * notification refreshed, the download time updated and event 7 reported.
     */
    private void tryDeleteOrShowActivity(DownloadInfo downloadInfo, DeleteListener downloadInterceptor, DownloadNotificationListener downloadNotificationEventListener) {
        int downloadId = downloadInfo.getId();
        NotificationClickCallback notificationClickCallback = DownloadProcessRouter.getInstance().getNotificationClickCallback(downloadId);
        boolean handled = false;
        if (notificationClickCallback != null) {
            try {
                handled = notificationClickCallback.interceptDelete(downloadInfo);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        if (!handled) {
            Intent intent = new Intent(this, DownloadTaskDeleteActivity.class);
            intent.putExtra(decrypt_string.decrypt(new int[]{45571, 102, 123, 119, 113, 98, 92, 96, 111, 106, 96, 104, 92, 103, 108, 116, 109, 111, 108, 98, 103, 92, 106, 103, 112}), downloadId);
            // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a service
            // context, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            DownloadNotificationManager.getInstance().refreshNotification(downloadId);
            // The time is updated before reporting, so the interceptor receives the new value from
            // getDownloadTime.
            downloadInfo.updateDownloadTime();

            if (downloadInterceptor != null) {
                int status = downloadInfo.getStatus();
                long downloadTime = downloadInfo.getDownloadTime();
                downloadInterceptor.onDownloadEvent(downloadId, 7, decrypt_string.decrypt(new int[]{12814}), status, downloadTime);
            }
            if (downloadNotificationEventListener != null) {
                downloadNotificationEventListener.onNotificationEvent(7, downloadInfo, decrypt_string.decrypt(new int[]{48558}), decrypt_string.decrypt(new int[]{48558}));
            }
        }
    }

    /**
     * Performs the same steps as the fallback path of tryDeleteOrShowActivity but consults no
     * click callback, so the delete activity opens every time.
     */
    private void showDeleteTaskActivity(DownloadInfo downloadInfo, DeleteListener downloadInterceptor, DownloadNotificationListener downloadNotificationEventListener) {
        int downloadId = downloadInfo.getId();
        Intent intent = new Intent(this, DownloadTaskDeleteActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{15134, 123, 102, 106, 108, 127, 65, 125, 114, 119, 125, 117, 65, 122, 113, 105, 112, 114, 113, 127, 122, 65, 119, 122, 109}), downloadId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        DownloadNotificationManager.getInstance().refreshNotification(downloadId);
        downloadInfo.updateDownloadTime();

        if (downloadInterceptor != null) {
            int status = downloadInfo.getStatus();
            long downloadTime = downloadInfo.getDownloadTime();
            downloadInterceptor.onDownloadEvent(downloadId, 7, decrypt_string.decrypt(new int[]{2908}), status, downloadTime);
        }
        if (downloadNotificationEventListener != null) {
            downloadNotificationEventListener.onNotificationEvent(7, downloadInfo, decrypt_string.decrypt(new int[]{14119}), decrypt_string.decrypt(new int[]{14119}));
        }
    }

    /**
     * With forceBack set, a click callback's interceptInstall can take over. Otherwise
     * handleInstallRequest is called, and a short toast appears when it returns 0.
     */
    private static void showFailureToast(Context context, int downloadId, boolean forceBack) {
        boolean handled = false;
        if (forceBack) {
            NotificationClickCallback notificationClickCallback = DownloadProcessRouter.getInstance().getNotificationClickCallback(downloadId);
            if (notificationClickCallback != null) {
                try {
                    // The record is fetched again by id. If it is missing, handled stays false and
                    // the install request still runs.
                    DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
                    if (downloadInfo != null) {
                        handled = notificationClickCallback.interceptInstall(downloadInfo);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        if (handled) {
            return;
        }

        if (AppInstallHelper.handleInstallRequest(context, downloadId, true) == 0) {
            Toast.makeText(context, decrypt_string.decrypt(new int[]{1942, 217, 230, 243, 248, 182, 208, 247, 255, 250, 183}), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Also called from outside this class. For a record whose MIME type equals the fixed string, a
     * click callback that can install gets first refusal, and a true result from
     * onNotificationClick skips all status handling. Otherwise the status code picks the action: 1
     * to 5 pause, -1 and -4 restart, -2 resume or re-enqueue, and -3 runs the install request and
     * completion reporting. Any other code does nothing.
     */
    public static void handleDownloadStatus(final Context context, final DownloadInfo info, final DeleteListener downloadInterceptor, final DownloadNotificationListener downloadNotificationEventListener) {
        int downloadId = info.getId();
        NotificationClickCallback clickActionListener = DownloadProcessRouter.getInstance().getNotificationClickCallback(downloadId);
        String mimeType = info.getMimeType();
        if (decrypt_string.decrypt(new int[]{7553, 224, 241, 241, 237, 232, 226, 224, 245, 232, 238, 239, 174, 247, 239, 229, 175, 224, 239, 229, 243, 238, 232, 229, 175, 241, 224, 226, 234, 224, 230, 228, 172, 224, 243, 226, 233, 232, 247, 228}).equals(mimeType)) {
            if (clickActionListener != null && AppInstallHelper.canInstallPackage(context, info)) {
                boolean intercept = clickActionListener.onNotificationClick(info);
                if (intercept) {
                    return;
                }
            }
        }

        // The listener receives this same string as both string arguments for the pause and resume
        // events.
        String extra = decrypt_string.decrypt(new int[]{50385});
        switch (info.getStatus()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                Downloader.getInstance(context).pause(downloadId);
                stopPauseReserveOnWifi(context, info);
                if (downloadInterceptor != null) {
                    // Status is read after pause, so the event carries the record's status at that
                    // moment rather than the value switched on.
                    int status = info.getStatus();
                    long downloadTime = info.getDownloadTime();
                    downloadInterceptor.onDownloadEvent(downloadId, 5, decrypt_string.decrypt(new int[]{32553}), status, downloadTime);
                }
                if (downloadNotificationEventListener != null) {
                    downloadNotificationEventListener.onNotificationEvent(5, info, extra, extra);
                }
                break;
            }
            case -4:
            case -1:
                // When this setting is 2 or more, a Wi-Fi-only download is allowed on any network
                // before the restart. For example, a value of 2 with isOnlyWifi true clears the
                // flag, while 1 leaves it. No event is reported for a restart.
                int settingValue = DownloadSettings.getInstanceById(downloadId)
                        .getInt(decrypt_string.decrypt(new int[]{15670, 83, 88, 87, 84, 90, 83, 105, 88, 89, 66, 95, 80, 95, 85, 87, 66, 95, 89, 88, 105, 67, 95}));
                if (settingValue >= 2 && info.isOnlyWifi())
                    info.setOnlyWifi(false);

                Downloader.getInstance(context).restart(downloadId);
                break;
            case -2:
                // resume is used only when the process router says the task can resume; otherwise
                // the record is enqueued again through AppInstallHelper. Event 6 is reported in
                // both cases.
                if (DownloadProcessRouter.getInstance().canResume(downloadId)) {
                    Downloader.getInstance(context).resume(downloadId);
                } else {
                    AppInstallHelper.enqueueDownload(info, true, false);
                }
                if (downloadInterceptor != null) {
                    int status = info.getStatus();
                    long downloadTime = info.getDownloadTime();
                    downloadInterceptor.onDownloadEvent(downloadId, 6, decrypt_string.decrypt(new int[]{4312}), status, downloadTime);
                }
                if (downloadNotificationEventListener != null) {
                    downloadNotificationEventListener.onNotificationEvent(6, info, extra, extra);
                }
                break;
            case -3: {
                // Uses the stored app context, not the caller's context, for the install request
                // and toast.
                showFailureToast(DownloadManager2.getAppContext(), downloadId, true);
                notifyDownloadFinished(context, downloadInterceptor, info);
                boolean needRefresh = true;
                // If the setting is absent, the default 1 applies and the notification is simply
                // refreshed. Only a value of 0 with an existing notification item updates that
                // item in place to status -3 instead.
                if (DownloadSettings.getInstanceById(downloadId).getIntOrDefault(decrypt_string.decrypt(new int[]{61606, 200, 201, 210, 207, 192, 207, 197, 199, 210, 207, 201, 200, 249, 197, 202, 207, 197, 205, 249, 207, 200, 213, 210, 199, 202, 202, 249, 199, 211, 210, 201, 249, 197, 199, 200, 197, 195, 202}), 1) == 0) {
                    NotificationItem notificationInfo = DownloadNotificationManager.getInstance().get(downloadId);
                    if (notificationInfo != null) {
                        notificationInfo.updateStatus(-3, null, false, true);
                        needRefresh = false;
                    }
                }
                if (needRefresh) {
                    DownloadNotificationManager.getInstance().refreshNotification(downloadId);
                }
                break;
            }
            default:
                break;
        }
    }
}
