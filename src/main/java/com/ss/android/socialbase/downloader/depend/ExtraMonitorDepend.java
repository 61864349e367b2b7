package com.ss.android.socialbase.downloader.depend;

/**
 * A monitor that also wants the statuses it lists, beyond those always reported.
 */
public interface ExtraMonitorDepend extends DownloadMonitorDepend {
    int[] getMonitorStatuses();
}
