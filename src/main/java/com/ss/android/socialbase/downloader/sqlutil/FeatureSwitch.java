package com.ss.android.socialbase.downloader.sqlutil;

import com.ss.android.socialbase.downloader.downloader.DownloadManager2;

/**
 * The downloader's experiment switches: each is one bit of the switch word the host sets through
 * the downloader builder (DownloadManager2.getDownloadExpSwitch).
 */
public class FeatureSwitch {
    public static boolean isEnabled(int flag) {
        return (DownloadManager2.getDownloadExpSwitch() & flag) != 0;
    }
}
