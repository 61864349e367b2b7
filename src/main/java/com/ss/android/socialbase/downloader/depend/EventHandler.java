package com.ss.android.socialbase.downloader.depend;

/**
 * An event hook a download request carries for the host.
 */
public interface EventHandler {
}
