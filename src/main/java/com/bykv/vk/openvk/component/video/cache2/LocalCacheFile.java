package com.bykv.vk.openvk.component.video.cache2;

import com.bykv.vk.openvk.component.video.net.NetUtils;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * A cache file opened for random access; every failure is a CacheFileException.
 */
class LocalCacheFile {
    private final RandomAccessFile file;

    LocalCacheFile(File file, String mode) throws CacheFileException {
        try {
            this.file = new RandomAccessFile(file, mode);
        } catch (Throwable e) {
            throw new CacheFileException(e);
        }
    }

    void seek(long position) throws CacheFileException {
        try {
            file.seek(position);
        } catch (Throwable e) {
            throw new CacheFileException(e);
        }
    }

    int read(byte[] buffer) throws CacheFileException {
        try {
            return file.read(buffer);
        } catch (Throwable e) {
            throw new CacheFileException(e);
        }
    }

    void write(byte[] buffer, int offset, int length) throws CacheFileException {
        try {
            file.write(buffer, offset, length);
        } catch (Throwable e) {
            throw new CacheFileException(e);
        }
    }

    void close() {
        NetUtils.closeFile(file);
    }

    static class CacheFileException extends Exception {
        CacheFileException(Throwable cause) {
            super(cause);
        }
    }
}
