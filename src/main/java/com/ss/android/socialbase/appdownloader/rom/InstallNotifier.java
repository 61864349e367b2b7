/*
 * Decides whether a finished download should be passed to AppInstallHelper for installation, then
 * reports an install event for the saved APK on the CPU thread executor. The install request runs
 * synchronously on the caller's thread, and its result is captured for the background task. That
 * task looks up the app-wide download interceptor and the per-download notification listener,
 * parses the saved file's package info, and hands a package name to each listener that exists. No
 * state is kept between calls.
 */
package com.ss.android.socialbase.appdownloader.rom;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.depend.DeleteListener;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.io.File;

public class InstallNotifier {

    public static void notifyInstall(final DownloadInfo info) {
        checkInstall(info);
    }

    private static void checkInstall(final DownloadInfo info) {
        final Context context = DownloadManager2.getAppContext();

        boolean isHandleInstall = false;
        // The install is handled when one of two things holds. The first is that all three of
        // these are true: the download is not an auto-resume with its notification suppressed, the
        // extra JSON is not allowed by AppInstallHelper, and the MIME type is non-empty and equals
        // the fixed constant. The second is that the per-download setting read here is exactly 1,
        // in which case the install is handled whatever the other checks say.
        if ((!(info.isAutoResumed() && !info.isShowNotificationForNetworkResumed()) && !AppInstallHelper.isAllowedByJson(info.getExtra()) && !TextUtils.isEmpty(info.getMimeType()) &&
                info.getMimeType().equals(decrypt_string.decrypt(new int[]{1270, 151, 134, 134, 154, 159, 149, 151, 130, 159, 153, 152, 217, 128, 152, 146, 216, 151, 152, 146, 132, 153, 159, 146, 216, 134, 151, 149, 157, 151, 145, 147, 219, 151, 132, 149, 158, 159, 128, 147}))) ||
                DownloadSettings.getInstanceById(info.getId()).getIntOrDefault(decrypt_string.decrypt(new int[]{32736, 129, 149, 148, 143, 191, 137, 142, 147, 148, 129, 140, 140, 191, 151, 136, 133, 142, 191, 146, 133, 147, 149, 141, 133}), 0) == 1) {
            isHandleInstall = true;
        }

        // When the install is not handled, the type is fixed at 2. Otherwise it is whatever
        // handleInstallRequest returns for this download id.
        final int finalInstallType = isHandleInstall ? AppInstallHelper.handleInstallRequest(context, info.getId(), false) : 2;

        DownloadManager2.getCpuThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DeleteListener interceptor = AppConfig.getInstance().getDownloadInterceptor();
                DownloadNotificationListener downloadNotificationEventListener = Downloader.getInstance(context).getDownloadNotificationEventListener(info.getId());

                // With no one to notify, the task returns before touching the file system or
                // parsing the APK.
                if (interceptor == null && downloadNotificationEventListener == null) {
                    return;
                }

                // The APK is expected at savePath/name. If it is missing, the task ends silently
                // and neither listener is told.
                File file = new File(info.getSavePath(), info.getName());
                if (!file.exists()) {
                    return;
                }

                try {
                    PackageInfo packageInfo = AppInstallHelper.getApkPackageInfo(info, file);
                    if (packageInfo == null) {
                        return;
                    }
                    // The package name recorded on the download wins unless the install type is 1
                    // or that name is empty. For example, type 2 with a recorded "a.b" reports
                    // "a.b", while type 1 reports the name parsed from the APK.
                    String packageName = (finalInstallType != 1 && !TextUtils.isEmpty(info.getPackageName())) ? info.getPackageName() : packageInfo.packageName;
                    if (interceptor != null) {
                        // The event code 1 and status -3 are passed through unchanged, along with
                        // the download time.
                        interceptor.onDownloadEvent(info.getId(), 1, packageName, -3, info.getDownloadTime());
                    }

                    if (downloadNotificationEventListener == null) {
                        return;
                    }

                    downloadNotificationEventListener.onNotificationEvent(1, info, packageName, decrypt_string.decrypt(new int[]{54064}));

                } catch (Exception e) {
                    // Any exception from parsing or from either listener is printed and swallowed,
                    // so it never escapes into the executor thread.
                    e.printStackTrace();
                }

            }
        });
    }
}
