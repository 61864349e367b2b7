/*
 * Process-wide singleton that holds cleanup state shared by download components. It keeps the time
 * of the last low-space cleanup, cleanup listeners keyed by download URL, and a count map. Static
 * helpers delete a finished download's saved file when a per-download setting enables it.
 * DownloadProgressListener reads and writes the timestamp under its own class lock; the listeners
 * live in a ConcurrentHashMap.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadStateCache {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile DownloadStateCache instance;

    /**
     * 0 means no cleanup has been stamped yet, so the first elapsed check sees a very large gap.
     */
    private long timestamp = 0L;
    private ConcurrentHashMap<String, SpaceCleanupListener> listeners = new ConcurrentHashMap<>();
    private HashMap<String, Integer> counts = new HashMap<>();
    private List<String> keys = new CopyOnWriteArrayList<>();

    public static DownloadStateCache getInstance() {
        if (instance == null) {
            synchronized (DownloadStateCache.class) {
                if (instance == null) {
                    instance = new DownloadStateCache();
                }
            }
        }
        return instance;
    }


    /**
     * An empty or null URL is ignored; a repeated URL replaces the earlier listener.
     */
    public void addListener(String url, SpaceCleanupListener listener) {
        if (!TextUtils.isEmpty(url)) {
            listeners.put(url, listener);
        }
    }

    public void removeListener(String url) {
        if (!TextUtils.isEmpty(url)) {
            listeners.remove(url);
        }
    }

    long getTimestamp() {
        return timestamp;
    }

    void updateTimestamp() {
        timestamp = System.currentTimeMillis();
    }

    /**
     * An empty key or an absent key gives 0; a null map is recreated before lookup.
     */
    public int getCount(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        if (counts == null) {
            counts = new HashMap<>();
        }
        int count = 0;
        if (counts.containsKey(key)) {
            count = counts.get(key);
        }
        return count;
    }

    /**
     * Needs a positive ad id; the model's sub version is used as the download id for lookup.
     */
    public static void deleteFileForModel(AdDownloadInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        long mAdId = adInfo.getAdId();
        if (mAdId <= 0L) {
            return;
        }

        Downloader instance = Downloader.getInstance(DownloadGlobals.getContext());
        DownloadInfo info = instance.getDownloadInfo(adInfo.getSubVersion());
        if (info == null) {
            return;
        }
        deleteDownloadFile(info);
    }

    public static void deleteDownloadFile(DownloadInfo info) {
        if (info == null) {
            return;
        }
        // The setting defaults to 0, which leaves the file in place; any other value allows
        // deletion.
        if (DownloadSettings.getInstanceById(info.getId()).getIntOrDefault(decrypt_string.decrypt(new int[] { 14644, 80, 81, 88, 81, 64, 81, 107, 82, 93, 88, 81, 107, 85, 82, 64, 81, 70, 107, 93, 90, 71, 64, 85, 88, 88 }), 0) == 0) {
            return;
        }
        try {
            String str = info.getSavePath() + File.separator + info.getName();
            if (TextUtils.isEmpty(str)) {
                return;
            }
            File file = new File(str);
            // Only an existing regular file is deleted; directories are left alone, and exceptions
            // are printed and swallowed.
            if (!file.isFile() || !file.exists()) {
                return;
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
