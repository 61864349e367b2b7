package com.vivo.mobilead.util;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.web.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Reads one entry of the disk cache off the main thread and hands the bytes (null when absent) to the
 * callback. type is the cache type the caller asked for; the entry is read from the primary store.
 */
public class CacheLoadTask extends SafeRunnable {
    private final String key;
    private final int type;
    private final LoadCallback callback;

    public CacheLoadTask(String key, int type, LoadCallback callback) {
        this.key = key;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        byte[] data = DiskCache.getInstance().readBytes(key);
        VADLog.d("CacheLoadTask", "type " + type + " read " + (data == null ? -1 : data.length));
        if (callback != null) {
            callback.onResult(key, data);
        }
    }
}
