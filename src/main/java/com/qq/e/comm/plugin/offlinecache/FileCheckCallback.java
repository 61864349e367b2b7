/*
 * Download listener for one file of a batch. It checks each completed file against the expected
 * MD5 and counts matches in a counter shared by the whole batch. Only the match that brings the
 * count up to code stores the JSON array under key and reports success. Failures are reported at
 * once.
 */
package com.qq.e.comm.plugin.offlinecache;

import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.download.DownloadListener3;
import com.qq.ads.comm.plugin.util.DigestUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

class FileCheckCallback extends DownloadListener3 {
    final ResourceCache cache;
    final String md5;
    final long startTime;
    /**
     * Expected number of matching files; with 3, for example, the first two matches return early
     * and the third stores the array.
     */
    final int code;
    final AtomicInteger counter;
    final String key;
    final JSONArray array;

    /**
     * Bundles the MD5 and bookkeeping data required to validate caching outputs.
     */
    FileCheckCallback(ResourceCache cache, String md5, long startTime, int code, AtomicInteger counter, String key, JSONArray array) {
        this.cache = cache;
        this.md5 = md5;
        this.startTime = startTime;
        this.code = code;
        this.counter = counter;
        this.key = key;
        this.array = array;
    }

    /**
     * Reports a failed download.
     */
    @Override
    public void onFailed(AdError2 error) {
        // A failed download is reported with the downloader's own error code, without touching the
        // counter.
        ResourceCache.sendOutcome(this.cache, false, this.startTime, this.code, error.getErrorCode());
    }

    /**
     * Checks the file's MD5; once every expected file has arrived, caches the array and reports success.
     */
    @Override
    public void onCompleted(File file, long length) {
        if (this.md5.equals(DigestUtil.digestOfFile(file))) {
            int current = this.counter.incrementAndGet();
            if (current != this.code) {
                return;
            }

            ResourceCache.putArray(this.cache, this.key, this.array);
            ResourceCache.sendOutcome(this.cache, true, this.startTime, this.code, 0);
        } else {
            // A mismatched file is deleted and reported with error 8; the counter is not
            // incremented, so this file never counts toward code.
            file.delete();
            ResourceCache.sendOutcome(this.cache, false, this.startTime, this.code, 8);
        }

    }
}
