package com.ss.android.socialbase.downloader.constants;

/**
 * Classes of the download status codes: 1 prepare, 2 start (6 on a first start), 3 connected,
 * 4 progress, 5 failed without retry, 7 failed and retrying after a delay, 8 pending an async
 * handling, 11 handling the finished file; -1 failed, -2 paused, -3 succeeded, -4 canceled,
 * -5 interrupted with its process, -7 removed.
 */
public class DownloadStatus {

    /** A run is under way. */
    public static boolean isDownloading(int status) {
        return status == 1 || status == 2 || status == 3 || status == 4 || status == 5 || status == 7 || status == 8;
    }

    /** The run has ended and will not go on by itself. */
    public static boolean isDownloadOver(int status) {
        return status == -1 || status == -3 || status == -4;
    }

    /** Statuses that end a stretch of reading, so its time is added up. */
    public static boolean isRealTimeUploadStatus(int status) {
        return status < 0 || status == 4 || status == 5 || status == 7;
    }

    /** Statuses that end the download time as reported. */
    public static boolean isTimeUploadStatus(int status) {
        return status == -1 || status == -2 || status == -3 || status == -4;
    }

    /** Statuses reported to the monitor whatever the task asks for. */
    public static boolean isMonitorStatus(int status) {
        return status == 2 || status == 6 || status == -1 || status == -2 || status == -3 || status == -4;
    }
}
