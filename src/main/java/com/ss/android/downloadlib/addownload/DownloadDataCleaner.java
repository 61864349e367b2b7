/*
 * Deletes a download's file and its downloader records when a settings flag allows it. Afterwards,
 * on the main thread, it shows a toast and returns the matching download task to idle. getInstance
 * supplies a lazily built, double-checked singleton, and cleanDownload is the entry point; the
 * main-thread Handler it posts to is created on its first run.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class DownloadDataCleaner {
    private Handler mainHandler = null;
    private static volatile DownloadDataCleaner instance;

    public static DownloadDataCleaner getInstance() {
        if (instance == null) {
            synchronized (DownloadDataCleaner.class) {
                if (instance == null) {
                    instance = new DownloadDataCleaner();
                }
            }
        }
        return instance;
    }

    public void cleanDownload(Context context, final DownloadInfo downloadInfo) {
        if (!isCleanEnabled()) {
            return;
        }

        if (downloadInfo == null) {
            return;
        }
        try {
            // The file is savePath/name and is removed only when it is a regular existing file;
            // any exception while deleting is printed and does not stop the data clearing below.
            File file = new File(downloadInfo.getSavePath(), downloadInfo.getName());

            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        // The URL is kept in a final local so the posted Runnable can still find the download task
        // by it.
        final String url = downloadInfo.getUrl();
        Downloader.getInstance(context).clearDownloadData(downloadInfo.getId());
        // The toast and notifyIdle run on the main looper; if no task is registered for the URL,
        // only the toast is shown.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                DownloadGlobals.getAppConfig().showToast(3, DownloadGlobals.getContext(), null, decrypt_string.decrypt(new int[]{27221,74846,124200,78692,124784,103769,123298,129944,123264,103764}), null, 0);
                DownloadActionHandler downloadActionHandler = DownloadTaskManager.getInstance().getDownloadTask(url);
                if (downloadActionHandler != null) {
                    downloadActionHandler.notifyIdle();
                }
            }
        });
    }

    /**
     * True only when the settings value is exactly 1; a missing key or an absent settings provider
     * gives 0, so cleaning is off unless enabled.
     */
    public boolean isCleanEnabled() {
        return DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{52301,43,34,63,47,36,41,18,36,35,59,44,33,36,41,57,40,18,41,34,58,35,33,34,44,41,18,43,36,33,40,18,36,35,62,57,44,33,33}), 0) == 1;
    }
}
