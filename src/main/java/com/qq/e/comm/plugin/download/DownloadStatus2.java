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

    /** The network failed: unknown host (0x10000), timeout (0x20000) or no connection (0x80000). */
    public static boolean isFailed(int status) {
        return (status & (0x10000 | 0x20000 | 0x80000)) != 0;
    }

    /**
     * Writing the file failed (merge 0x200, folder 0x800, old file 0x2000, move 0x4000, missing
     * target 0x8000): worth one more run once there is room.
     */
    public static boolean isRetryable(int status) {
        return (status & (0x200 | 0x800 | 0x2000 | 0x4000 | 0x8000)) != 0;
    }

    /**
     * Only part of the file arrived: a segment of the wrong size (0x10), a refused range
     * (0x100000) or a server that sends no partial content (0x2000000).
     */
    public static boolean isPartial(int status) {
        return (status & (0x10 | 0x100000 | 0x2000000)) != 0;
    }

    /** No run can succeed: there is no url (4) or the server refused it (0x200000). */
    public static boolean isTerminal(int status) {
        return (status & (4 | 0x200000)) != 0;
    }
}
