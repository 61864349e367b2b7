package com.qq.e.comm.plugin.net;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Answers a proxy request from a cache entry whose download is still running: each chunk is read
 * once the file holds data at the offset, waiting while it grows. A finished entry makes
 * CacheFile.read throw, so the request ends and is asked again for the finished file.
 */
abstract class BaseResponder {

    /** How long to wait between checks of a file that holds no new data. */
    private static final long WAIT_MS = 100;
    /** Checks without new data before the request is given up (30 s). */
    private static final int MAX_IDLE_CHECKS = 300;

    private final CacheFile cacheFile;

    BaseResponder(CacheFile cacheFile) {
        this.cacheFile = cacheFile;
    }

    /**
     * Reads up to length bytes of the entry at offset into buffer. At the end of the entry (the
     * file has its full length and offset is past it) finish is called and -1 returned.
     */
    protected int readChunk(byte[] buffer, long offset, int length, OutputStream outputStream, ResponseHeader header)
            throws CacheException, IOException {
        UrlHelper.checkRange(buffer, offset, length);
        int idleChecks = 0;
        while (offset >= cacheFile.length()) {
            if (cacheFile.isComplete()) {
                finish(outputStream);
                return -1;
            }
            if (cacheFile.hasNewData()) {
                idleChecks = 0;
                continue;
            }
            if (++idleChecks > MAX_IDLE_CHECKS) {
                throw new CacheException("no data at " + offset);
            }
            try {
                Thread.sleep(WAIT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new CacheException("interrupted at " + offset, e);
            }
        }
        return cacheFile.read(buffer, offset, length);
    }

    /** Called once the whole entry was sent. */
    protected abstract void finish(OutputStream outputStream) throws IOException;
}
