package com.ss.android.downloadad.api;

/** The ad downloader's install tracking (DownloadFacade.getAdController()). */
public interface AdDownloadController {
    /** Checks the installs of the ad downloads again (i: the reason of the check). */
    void scheduleCheck(int i);
}
