package com.qq.e.comm.plugin.net;

import com.qq.ads.comm.plugin.util.FileUtils2;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Videos that were played from a partial download (progressive preload): per video URL, the
 * placement and the outcome of that playback. A recorded video whose partial file is still in the
 * preload folder can be started from that file before its download completes.
 */
public class StatCache {

    private static volatile StatCache instance;

    /** Video URL to the placement id and the outcome key of its last partial playback. */
    private final Map<String, String[]> playbacks = new ConcurrentHashMap<>();

    private StatCache() {
    }

    public static StatCache getInstance() {
        if (instance == null) {
            synchronized (StatCache.class) {
                if (instance == null) {
                    instance = new StatCache();
                }
            }
        }
        return instance;
    }

    public void record(String url, String placementId, String result) {
        if (url == null) {
            return;
        }
        playbacks.put(url, new String[]{placementId, result});
    }

    /**
     * The partial file of a recorded video, where the preloads write it (named by the URL's key);
     * null when the video was not recorded or the file is gone.
     */
    public String getCachedPath(String url) {
        if (url == null || !playbacks.containsKey(url)) {
            return null;
        }
        File file = partialFile(url);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** Drops the records whose partial file no longer exists. */
    public void flush() {
        Iterator<String> urls = playbacks.keySet().iterator();
        while (urls.hasNext()) {
            if (!partialFile(urls.next()).exists()) {
                urls.remove();
            }
        }
    }

    private static File partialFile(String url) {
        return new File(FileUtils2.getRootSubDir(), FileUtils2.encodeKey(url));
    }
}
