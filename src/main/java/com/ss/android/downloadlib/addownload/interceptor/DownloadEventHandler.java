package com.ss.android.downloadlib.addownload.interceptor;

import com.ss.android.downloadad.api.info.AdDownloadInfo;

/** May hold back a status change of an ad download (DownloadInterceptorChain); true when it took it over. */
public interface DownloadEventHandler {
    boolean handle(AdDownloadInfo info, int status, DownloadEventSink sink);
}
