package com.ss.android.downloadlib.addownload.interceptor;

import com.ss.android.downloadad.api.info.AdDownloadInfo;

/** Where a status change goes once no interceptor holds it back (or one lets it go on). */
public interface DownloadEventSink {
    void deliver(AdDownloadInfo info);
}
