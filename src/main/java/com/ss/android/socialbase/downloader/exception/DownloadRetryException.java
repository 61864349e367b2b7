package com.ss.android.socialbase.downloader.exception;

/**
 * Asks the caller to retry the download with the same or another source.
 */
public class DownloadRetryException extends Exception {
}
