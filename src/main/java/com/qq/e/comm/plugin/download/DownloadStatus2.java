package com.qq.e.comm.plugin.download;

/**
 * Reads a downloader's status flags (Downloader2.getStatus), where each failure cause is one bit:
 * 0x40 cancelled, 0x80 paused, 0x100000 the server refused the requested range (HTTP 416).
 */
public final class DownloadStatus2 {

    private DownloadStatus2() {
    }

    public static boolean isPaused(int status) {
        return (status & 0x80) != 0;
    }

    public static boolean isCancelled(int status) {
        return (status & 0x40) != 0;
    }

    /** A refused range means the bytes on disk don't fit the file on the server: start again. */
    public static boolean shouldDiscardFile(int status) {
        return (status & 0x100000) != 0;
    }
}
