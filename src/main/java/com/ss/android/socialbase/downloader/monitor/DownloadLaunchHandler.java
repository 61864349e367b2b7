package com.ss.android.socialbase.downloader.monitor;

/** A host hook the builder carries for the downloader's start; the downloader only keeps it. */
public interface DownloadLaunchHandler {
}
