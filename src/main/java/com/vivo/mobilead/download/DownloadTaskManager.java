package com.vivo.mobilead.download;

import com.vivo.ad.model.AdItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one download task per app download URL, so every ad of the same app shares its progress.
 */
public class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * The task of the ad's app download; made on the first call for its URL, later calls hand the
     * newer ad to it. Null when the ad has no download URL.
     */
    public DownloadTask getTask(AdItem adItem) {
        if (adItem == null || adItem.getAppInfo() == null || adItem.getAppInfo().getDownloadUrl() == null) {
            return null;
        }
        String url = adItem.getAppInfo().getDownloadUrl();
        DownloadTask task = tasks.get(url);
        if (task == null) {
            task = new DownloadTask(adItem);
            tasks.put(url, task);
        } else {
            task.updateAdObject(adItem);
        }
        return task;
    }

    DownloadTask findTask(String url) {
        return url == null ? null : tasks.get(url);
    }

    public void removeTask(String url) {
        if (url != null) {
            tasks.remove(url);
        }
    }
}
