package com.ss.android.downloadlib.addownload.interceptor;

import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.prompt.CancelHandle;

/** May hold back a pause/resume click (InterceptorDispatcher); true when it took it over and will deliver or cancel it itself. */
public interface CallbackInterceptor {
    boolean handle(AdDownloadInfo info, int status, DownloadEventSink sink, CancelHandle cancelHandle);
}
