/*
 * Wraps one cache entry, found through CacheManager2 by key, so that bytes still being written can
 * be read back at any offset. The constructor opens a RandomAccessFile only while the entry is not
 * yet finished, then loads the content type and expected total length from the manager's stored
 * info. Readers call read with an offset, and can poll hasNewData to see whether the file grew
 * since the last poll, or isComplete to compare its size with the recorded total. A Listener, if
 * set, is told on each read whether the entry was finished at that moment. close must be called to
 * release the file handle.
 */
package com.qq.e.comm.plugin.net;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache4.CacheManager2;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Instances are used through package-private methods, so callers live in this package.
 */
class CacheFile {
    /**
     * Called from read before each attempt: true when the entry is already finished, false when
     * the read goes on to the file.
     */
    interface Listener {
        void onStatusChanged(boolean status);
    }

    private final String key;
    private final File file;
    /**
     * Stays null when the constructor returns early for a finished entry, so read throws and close
     * does nothing for such instances.
     */
    private RandomAccessFile randomAccessFile;
    private String contentType;
    /**
     * Expected total size from the manager's info. It is not the current file size, which length()
     * reports. Stays 0 until info is found.
     */
    private long cachedLength;
    private Listener listener;
    /**
     * Largest file size seen by hasNewData so far; it only grows.
     */
    private long checkedLength;

    /**
     * Throws CacheException when the file cannot be opened, wrapping the FileNotFoundException as
     * its cause.
     */
    CacheFile(String cacheKey) throws CacheException {
        this.key = cacheKey;
        file = CacheManager2.getInstance().getFile(cacheKey);
        // A finished entry skips opening the file and loading info; getContentType and
        // getCachedLength still load the info lazily later.
        if (isCached()) {
            return;
        }

        Logger2.logArgs(
                decrypt_string.decrypt(new int[]{53360, 38, 25, 20, 21, 31, 51, 17, 19, 24, 21, 47, 25, 30, 25, 4, 80, 54, 25, 28, 21, 51, 17, 19, 24, 21, 80, 20, 25, 2, 74, 80}) + FileUtils2.getRootSubDir() + decrypt_string.decrypt(new int[]{24937, 69, 73, 7, 8, 4, 12, 83, 73}) + FileUtils2.encodeKey(cacheKey), new Object[0]);
        Logger2.logArgs(decrypt_string.decrypt(new int[]{30040, 14, 49, 60, 61, 55, 27, 57, 59, 48, 61, 7, 49, 54, 49, 44, 120, 30, 49, 52, 61, 27, 57, 59, 48, 61, 120}) + file, new Object[0]);
        final String mode = decrypt_string.decrypt(new int[]{23992, 202});
        try {
            randomAccessFile = new RandomAccessFile(this.file, mode);
        } catch (FileNotFoundException e) {
            throw new CacheException(decrypt_string.decrypt(new int[]{47888, 85, 98, 98, 127, 98, 48, 127, 96, 117, 126, 121, 126, 119, 48, 115, 127, 126, 126, 117, 115, 100, 121, 127, 126, 60, 48, 127, 96, 117, 126, 48, 118, 121, 124, 117, 48, 118, 127, 98, 48}) + cacheKey, e);
        }
        // Runs only after the file is opened, so info is read for entries still in progress.
        loadCacheInfo();
    }

    /**
     * A null pair leaves contentType and cachedLength at their earlier values, so a caller may
     * reload later once the manager has info.
     */
    private void loadCacheInfo() {
        Pair<String, Long> pair = CacheManager2.getInstance().getInfo(key);
        if (pair != null) {
            contentType = pair.first;
            cachedLength = pair.second;
        }
        Logger2.logArgs(decrypt_string.decrypt(new int[]{15709, 11, 52, 57, 56, 50, 30, 60, 62, 53, 56, 2, 59, 56, 41, 62, 53, 30, 50, 51, 41, 56, 51, 41, 20, 51, 59, 50, 125, 48, 52, 48, 56, 103}) + contentType + decrypt_string.decrypt(new int[]{18723, 15, 3, 87, 76, 87, 66, 79, 111, 70, 77, 68, 87, 75, 25}) + cachedLength, new Object[0]);
    }

    /**
     * Returns the count from RandomAccessFile.read, which is -1 at end of file and may be less
     * than length when fewer bytes are on disk.
     */
    public int read(byte[] buffer, long offset, int length) throws CacheException {
        if (randomAccessFile == null) {
            throw new CacheException(decrypt_string.decrypt(new int[]{26939, 126, 73, 73, 84, 73, 27, 73, 94, 90, 95, 82, 85, 92, 27, 95, 90, 79, 90, 27, 93, 73, 84, 86, 27}) + key + decrypt_string.decrypt(new int[]{45276, 252, 186, 181, 176, 185, 252, 181, 175, 252, 178, 169, 176, 176}));
        }
        // The finished state is checked on every call, so an entry that completes between reads
        // makes the next read throw after the listener gets true.
        boolean cached = isCached();
        if (cached && listener != null) {
            listener.onStatusChanged(true);
        }
        if (cached) {
            throw new CacheException(decrypt_string.decrypt(new int[]{16198, 0, 47, 42, 35, 102, 34, 41, 49, 40, 42, 41, 39, 34, 102, 35, 52, 52, 41, 52}));
        }
        if (listener != null) {
            listener.onStatusChanged(false);
        }
        int r = 0;
        try {
            // Seeking before each read lets callers jump to any offset; they advance offset
            // themselves by the returned count.
            randomAccessFile.seek(offset);
            r = randomAccessFile.read(buffer, 0, length);
        } catch (IOException e) {
            // The IOException is not attached to the thrown CacheException, so only the key
            // appears in the error.
            throw new CacheException(decrypt_string.decrypt(new int[]{26939, 126, 73, 73, 84, 73, 27, 73, 94, 90, 95, 82, 85, 92, 27, 95, 90, 79, 90, 27, 93, 73, 84, 86, 27}) + key + decrypt_string.decrypt(new int[]{32328, 104, 58, 45, 41, 44, 104, 45, 48, 43, 45, 56, 60, 33, 39, 38}));
        }
        return r;
    }

    /**
     * Current size on disk, which grows as data is written. This differs from getCachedLength, the
     * expected total.
     */
    public long length() throws IOException {
        return randomAccessFile.length();
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Safe to call when no file was opened; a close failure is rethrown as CacheException with the
     * IOException as cause.
     */
    public void close() throws CacheException {
        if (randomAccessFile != null) {
            try {
                this.randomAccessFile.close();
            } catch (IOException e) {
                CacheException exception = new CacheException(decrypt_string.decrypt(new int[]{29217, 100, 83, 83, 78, 83, 1, 66, 77, 78, 82, 72, 79, 70, 1, 71, 72, 77, 68, 1, 71, 78, 83, 1}) + this.key, e);

                throw exception;
            }
        }
    }

    /**
     * An empty or null type triggers a fresh lookup, so a type stored after construction is picked
     * up on the next call.
     */
    String getContentType() {
        if (TextUtils.isEmpty(contentType)) {
            loadCacheInfo();
        }
        return contentType;
    }

    // Returns true when the file has grown since the last check.
    boolean hasNewData() throws IOException {
        if (file == null || randomAccessFile == null) {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{19974, 80, 111, 98, 99, 105, 69, 103, 101, 110, 99, 89, 111, 117, 69, 103, 101, 110, 99, 71, 112, 103, 111, 106, 103, 100, 106, 99, 38, 96, 111, 106, 99, 60}) + file + decrypt_string.decrypt(new int[]{22088, 100, 104, 58, 41, 38, 44, 39, 37, 9, 43, 43, 45, 59, 59, 14, 33, 36, 45, 114}) + randomAccessFile, new Object[0]);
            return false;
        } else {
            long currentLength = length();
            // Example: checkedLength 0 and size 100 gives true and stores 100; a second call at
            // size 100 gives false; at size 150 it gives true again.
            boolean hasNewData = checkedLength < currentLength;
            if (hasNewData) {
                checkedLength = currentLength;
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{24945, 39, 24, 21, 20, 30, 50, 16, 18, 25, 20, 46, 24, 2, 50, 16, 18, 25, 20, 48, 7, 16, 24, 29, 16, 19, 29, 20, 81, 29, 16, 2, 5, 48, 7, 16, 24, 29, 16, 19, 29, 20, 61, 20, 31, 22, 5, 25, 75}) + checkedLength + decrypt_string.decrypt(new int[]{14080, 44, 32, 99, 117, 114, 114, 101, 110, 116, 65, 118, 97, 105, 108, 97, 98, 108, 101, 76, 101, 110, 103, 116, 104, 58}) + currentLength, new Object[0]);
            }
            return hasNewData;
        }
    }

    /**
     * Example: with 4096 bytes on disk and cachedLength 4096 this is true; while the file holds
     * 1024 it is false.
     */
    boolean isComplete() throws IOException {
        return length() == cachedLength;
    }

    public boolean isCached() {
        return CacheManager2.getInstance().isFinished(key);
    }

    /**
     * Values of zero or below trigger a reload, so an entry whose info arrived later reports its
     * real total.
     */
    public long getCachedLength() {
        if (cachedLength <= 0) {
            loadCacheInfo();
        }
        return cachedLength;
    }
}
