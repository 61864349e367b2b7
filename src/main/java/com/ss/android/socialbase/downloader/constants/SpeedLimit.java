package com.ss.android.socialbase.downloader.constants;

/** The pace of a speed-limited download: bytes per second, checked in windows of this length. */
public class SpeedLimit {
    public static final long LIMIT_INTERVAL_MS = 200;
    public static final long LIMIT_BYTES_PER_SEC = 1024 * 1024;
}
