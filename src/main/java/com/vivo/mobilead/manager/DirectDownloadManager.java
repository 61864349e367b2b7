package com.vivo.mobilead.manager;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.download.DownloadTask;
import com.vivo.mobilead.download.DownloadTaskManager;
import com.vivo.mobilead.util.AdCheck;
import com.vivo.mobilead.util.AppUtils;

/**
 * Downloads an ad's app straight from a click (no landing page first), through the app's
 * download task, which its buttons follow.
 */
public class DirectDownloadManager {
    private static final DirectDownloadManager INSTANCE = new DirectDownloadManager();

    private DirectDownloadManager() {
    }

    public static DirectDownloadManager getInstance() {
        return INSTANCE;
    }

    /** An app ad with a download address whose app isn't installed. */
    public boolean canDownload(AdItem adItem) {
        return AdCheck.isAppAd(adItem) && adItem.getAppInfo().getDownloadUrl() != null
                && !AppUtils.isAppInstalled(VivoAdHelper.from().getContext(), adItem.getAppInfo().getPackageName());
    }

    /**
     * Starts the app's download, or goes on with it when it was paused or failed; a download
     * running or done is left alone.
     */
    public void start(AdItem adItem) {
        if (!canDownload(adItem)) {
            return;
        }
        DownloadTask task = DownloadTaskManager.getInstance().getTask(adItem);
        int state = task.getDisplayState();
        if (state == 1 || state == 2 || state == 5) {
            task.startOrRetry();
        }
    }
}
